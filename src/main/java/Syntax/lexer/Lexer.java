/*
 * Turns a character stream into tokens with a table-driven automaton whose tables are read from
 * the "lexer.dat" resource when the class loads. next and peek refill a one-token buffer through
 * getToken and then run the filter hook. getToken walks the transition table of the current mode
 * (NORMAL, COMMENT or STRING), keeps the longest accepted prefix, builds the matching token,
 * pushes the surplus characters back and may switch mode. Line and column are kept as zero-based
 * counters and given to tokens one-based.
 */
package Syntax.lexer;

import Syntax.node.EOF;
import Syntax.node.TAnd;
import Syntax.node.TArray;
import Syntax.node.TAssign;
import Syntax.node.TBreak;
import Syntax.node.TColon;
import Syntax.node.TComma;
import Syntax.node.TComment;
import Syntax.node.TCommentBody;
import Syntax.node.TCommentEnd;
import Syntax.node.TControlChar;
import Syntax.node.TDivide;
import Syntax.node.TDo;
import Syntax.node.TDot;
import Syntax.node.TElse;
import Syntax.node.TEnd;
import Syntax.node.TEquals;
import Syntax.node.TEscapeChar;
import Syntax.node.TFor;
import Syntax.node.TFunction;
import Syntax.node.TGraphChar;
import Syntax.node.TGreater;
import Syntax.node.TGreaterOrEqual;
import Syntax.node.TId;
import Syntax.node.TIf;
import Syntax.node.TIn;
import Syntax.node.TInt;
import Syntax.node.TLBrack;
import Syntax.node.TLCurly;
import Syntax.node.TLParen;
import Syntax.node.TLess;
import Syntax.node.TLessOrEqual;
import Syntax.node.TLet;
import Syntax.node.TLineContinuer;
import Syntax.node.TMinus;
import Syntax.node.TMultiply;
import Syntax.node.TNil;
import Syntax.node.TNotEquals;
import Syntax.node.TOf;
import Syntax.node.TOr;
import Syntax.node.TPlus;
import Syntax.node.TRBrack;
import Syntax.node.TRCurly;
import Syntax.node.TRParen;
import Syntax.node.TSemicolon;
import Syntax.node.TSimpleChar;
import Syntax.node.TStr;
import Syntax.node.TStrEnd;
import Syntax.node.TThen;
import Syntax.node.TTo;
import Syntax.node.TType;
import Syntax.node.TVar;
import Syntax.node.TWhile;
import Syntax.node.TWhitespace;
import Syntax.node.Token;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PushbackReader;

public class Lexer {

	/**
	 * One-token lookahead shared by peek and next; null means nothing is buffered, and filter may
	 * replace it or set it to null.
	 */
	protected Token token;

	/**
	 * Chooses which transition table and accept list getToken uses; it is updated after every
	 * token is built.
	 */
	protected State state = State.NORMAL;

	private PushbackReader in;
	/**
	 * Zero-based line and column of the next character to be read; tokens and error messages add
	 * one to each.
	 */
	private int line;
	private int pos;
	/**
	 * Set after a '\r' so that a '\n' right after it does not count a second line break, which
	 * makes "\r\n" a single line end.
	 */
	private boolean cr;
	/**
	 * Latched once read returns -1 so the reader is not read again; pushBack and unread clear it
	 * because pushed-back characters can be read once more.
	 */
	private boolean eof;

	/**
	 * Every character consumed by the current getToken call, including any read past the accepted
	 * prefix that must later be pushed back.
	 */
	private final StringBuffer text = new StringBuffer();

	/**
	 * Exactly three instances exist, and each id indexes the first dimension of both gotoTable and
	 * accept.
	 */
	public static class State {

		private int id;

		public static final State NORMAL = new State(0);
		public static final State COMMENT = new State(1);
		public static final State STRING = new State(2);

		private State(int id) {
			this.id = id;
		}

		public int id() {
			return id;
		}
	}

	/**
	 * Default does nothing; a subclass may inspect or replace the token field, and setting it to
	 * null makes peek or next fetch another token.
	 */
	protected void filter() throws LexerException, IOException {}

	public Lexer(PushbackReader in) {
		this.in = in;
	}

	/**
	 * Fills the buffer if it is empty but leaves it filled, so repeated calls return the same
	 * token until next is called.
	 */
	public Token peek() throws LexerException, IOException {

		while (token == null) {
			token = getToken();

			filter();
		}

		return token;

	}

	/**
	 * Uses the same fill loop as peek and then empties the buffer, so the next call lexes new
	 * input.
	 */
	public Token next() throws LexerException, IOException {

		while (token == null) {
			token = getToken();

			filter();
		}

		Token result = token;
		token = null;
		return result;
	}

	protected Token getToken() throws IOException, LexerException {

		// 0 is the start state, values of 0 or more are real states, -1 means no transition, and a
		// value below -1 redirects to state -v-2, which is tried again with the same character
		// (for example -5 leads to state 3).
		int dfa_state = 0;

		int start_dfa_state;
		// The counters at entry mark where the token starts and are used for every token built
		// below.
		int base_pos = pos;
		int base_line = line;
		// Record of the longest match so far; -1 in last_accept_state means no prefix has been
		// accepted yet.
		int last_accept_state = -1;
		int last_accept = -1;
		int last_accept_length = -1;
		int last_accept_pos = -1;
		int last_accept_line = -1;

		int[][][] gotoTable = Lexer.gotoTable[state.id()];
		int[] acceptList = accept[state.id()];

		// Clears the previous call's characters, which pushBack has already returned to the
		// reader.
		text.setLength(0);

		while (true) {
			int c = getChar();

			if (c != -1) {
				switch (c) {
				case '\n':
					if (cr) {
						cr = false;
					}
					else {
						line++;
						pos = 0;
					}
					break;

				case '\r':
					line++;
					pos = 0;
					cr = true;
					break;

				default:
					// Every other character, tab included, advances the column by one.
					pos++;
					cr = false;
					break;
				}

				text.append((char) c);

				// Repeats the lookup for as long as the result is a redirect, so one character can
				// pass through several table rows.
				do {
					int[][] tmp2;

					start_dfa_state = dfa_state < -1 ?
							-dfa_state - 2 :
							dfa_state;

					dfa_state = -1;

					tmp2 = gotoTable[start_dfa_state];

					// binary search char in tmp2
					int low = 0;
					// Rows are {low, high, target} character ranges; the binary search needs them
					// sorted by range without overlap.
					int high = tmp2.length - 1;

					while (true) {
						if (low > high) {
							// not found
							dfa_state = -1;
							break;
						}

						int i = (low + high) / 2;
						int[] element = tmp2[i];

						// The character is below this row's range, so only rows to the left can
						// match.
						if (c < element[0]) {
							high = i - 1;
						}
						else if (c <= element[1]) {
							// found
							dfa_state = element[2];
							break;
						}
						else {
							low = i + 1;
						}
					}

				} while (dfa_state  < -1);
			}
			else {
				// End of input counts as having no transition, which forces the longest match
				// found so far to be emitted.
				dfa_state = -1;
			}

			if (dfa_state >= 0) {
				// Each accepting state overwrites the record, so the longest match wins: if states
				// accept after 2 and after 5 characters, the token is 5 characters long.
				if (acceptList[dfa_state] != -1) {
					last_accept_state = dfa_state;
					last_accept = acceptList[dfa_state];
					last_accept_length = text.length();
					last_accept_pos = pos;
					last_accept_line = line;
				}
			}
			else {
				// Dead end with nothing accepted: leave the loop and report either an unknown
				// token or end of input.
				if (last_accept_state == -1) {
					break;
				}

				Token token = null;

				// Maps the accepted index to a token; indexes 0 to 39 produce fixed-spelling
				// tokens without text, and 40 to 52 carry the matched text.
				switch (last_accept) {
				case 0:
					{
						token = newTArray(base_line + 1, base_pos + 1);
					}
					break;
				case 1:
					{
						token = newTBreak(base_line + 1, base_pos + 1);
					}
					break;
				case 2:
					{
						token = newTDo(base_line + 1, base_pos + 1);
					}
					break;
				case 3:
					{
						token = newTElse(base_line + 1, base_pos + 1);
					}
					break;
				case 4:
					{
						token = newTEnd(base_line + 1, base_pos + 1);
					}
					break;
				case 5:
					{
						token = newTFor(base_line + 1, base_pos + 1);
					}
					break;
				case 6:
					{
						token = newTFunction(base_line + 1, base_pos + 1);
					}
					break;
				case 7:
					{
						token = newTIf(base_line + 1, base_pos + 1);
					}
					break;
				case 8:
					{
						token = newTIn(base_line + 1, base_pos + 1);
					}
					break;
				case 9:
					{
						token = newTLet(base_line + 1, base_pos + 1);
					}
					break;
				case 10:
					{
						token = newTNil(base_line + 1, base_pos + 1);
					}
					break;
				case 11:
					{
						token = newTOf(base_line + 1, base_pos + 1);
					}
					break;
				case 12:
					{
						token = newTThen(base_line + 1, base_pos + 1);
					}
					break;
				case 13:
					{
						token = newTTo(base_line + 1, base_pos + 1);
					}
					break;
				case 14:
					{
						token = newTType(base_line + 1, base_pos + 1);
					}
					break;
				case 15:
					{
						token = newTVar(base_line + 1, base_pos + 1);
					}
					break;
				case 16:
					{
						token = newTWhile(base_line + 1, base_pos + 1);
					}
					break;
				case 17:
					{
						token = newTComma(base_line + 1, base_pos + 1);
					}
					break;
				case 18:
					{
						token = newTColon(base_line + 1, base_pos + 1);
					}
					break;
				case 19:
					{
						token = newTSemicolon(base_line + 1, base_pos + 1);
					}
					break;
				case 20:
					{
						token = newTLParen(base_line + 1, base_pos + 1);
					}
					break;
				case 21:
					{
						token = newTRParen(base_line + 1, base_pos + 1);
					}
					break;
				case 22:
					{
						token = newTLBrack(base_line + 1, base_pos + 1);
					}
					break;
				case 23:
					{
						token = newTRBrack(base_line + 1, base_pos + 1);
					}
					break;
				case 24:
					{
						token = newTLCurly(base_line + 1, base_pos + 1);
					}
					break;
				case 25:
					{
						token = newTRCurly(base_line + 1, base_pos + 1);
					}
					break;
				case 26:
					{
						token = newTDot(base_line + 1, base_pos + 1);
					}
					break;
				case 27:
					{
						token = newTPlus(base_line + 1, base_pos + 1);
					}
					break;
				case 28:
					{
						token = newTMinus(base_line + 1, base_pos + 1);
					}
					break;
				case 29:
					{
						token = newTMultiply(base_line + 1, base_pos + 1);
					}
					break;
				case 30:
					{
						token = newTDivide(base_line + 1, base_pos + 1);
					}
					break;
				case 31:
					{
						token = newTEquals(base_line + 1, base_pos + 1);
					}
					break;
				case 32:
					{
						token = newTNotEquals(base_line + 1, base_pos + 1);
					}
					break;
				case 33:
					{
						token = newTLess(base_line + 1, base_pos + 1);
					}
					break;
				case 34:
					{
						token = newTLessOrEqual(base_line + 1, base_pos + 1);
					}
					break;
				case 35:
					{
						token = newTGreater(base_line + 1, base_pos + 1);
					}
					break;
				case 36:
					{
						token = newTGreaterOrEqual(base_line + 1, base_pos + 1);
					}
					break;
				case 37:
					{
						token = newTAnd(base_line + 1, base_pos + 1);
					}
					break;
				case 38:
					{
						token = newTOr(base_line + 1, base_pos + 1);
					}
					break;
				case 39:
					{
						token = newTAssign(base_line + 1, base_pos + 1);
					}
					break;
				case 40:
					{
						token = newTId(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 41:
					{
						token = newTWhitespace(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 42:
					{
						token = newTInt(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 43:
					{
						token = newTComment(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 44:
					{
						token = newTCommentBody(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 45:
					{
						token = newTCommentEnd(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 46:
					{
						token = newTStr(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 47:
					{
						token = newTEscapeChar(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 48:
					{
						token = newTControlChar(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 49:
					{
						token = newTGraphChar(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 50:
					{
						token = newTSimpleChar(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 51:
					{
						token = newTLineContinuer(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				case 52:
					{
						token = newTStrEnd(getText(last_accept_length), base_line + 1, base_pos + 1);
					}
					break;
				default:
					continue;
				}

				// Returns characters read beyond the match so the next call sees them, then
				// restores the counters saved at the match, since the extra reads had moved them;
				// with 6 characters read and 5 accepted, one character goes back.
				pushBack(last_accept_length);

				pos = last_accept_pos;
				line = last_accept_line;

				// state changes; tokens not listed leave the state as it is,
				// except in NORMAL which is kept NORMAL
				switch (state.id()) {
				// From NORMAL, index 43 enters COMMENT, 46 enters STRING, and every other index
				// stays in NORMAL.
				case 0:
					switch (last_accept) {
					case 43:
						state = State.COMMENT; break;
					case 46:
						state = State.STRING; break;
					default:
						state = State.NORMAL;
					}
					break;
				case 1:
					switch (last_accept) {
					case 43:
						state = State.COMMENT; break;
					case 44:
						state = State.COMMENT; break;
					case 45:
						state = State.COMMENT; break;
					}
					break;
				case 2:
					switch (last_accept) {
					case 47:
						state = State.STRING; break;
					case 48:
						state = State.STRING; break;
					case 49:
						state = State.STRING; break;
					case 50:
						state = State.STRING; break;
					case 51:
						state = State.STRING; break;
					case 52:
						state = State.STRING; break;
					}
					break;
				}

				return token;
			}
		}

		// Characters were read but no prefix was ever accepted; the reported position is where
		// reading stopped, not where the token began.
		if (text.length() > 0) {
			throw new LexerException("[" + (line + 1) + "," + (pos + 1) + "]"
					+ " Unknown token: " + text);
		}
		else {
			// Nothing was read, so input is exhausted; because eof stays latched, later calls keep
			// returning EOF.
			return new EOF(line + 1, pos + 1);
		}
	}

	/**
	 * Factory methods, one per token type and package-private, so a subclass in this package can
	 * build other tokens; this group takes only a position.
	 */
	Token newTArray(int line, int pos) {
		return new TArray(line, pos);
	}

	Token newTBreak(int line, int pos) {
		return new TBreak(line, pos);
	}

	Token newTDo(int line, int pos) {
		return new TDo(line, pos);
	}

	Token newTElse(int line, int pos) {
		return new TElse(line, pos);
	}

	Token newTEnd(int line, int pos) {
		return new TEnd(line, pos);
	}

	Token newTFor(int line, int pos) {
		return new TFor(line, pos);
	}

	Token newTFunction(int line, int pos) {
		return new TFunction(line, pos);
	}

	Token newTIf(int line, int pos) {
		return new TIf(line, pos);
	}

	Token newTIn(int line, int pos) {
		return new TIn(line, pos);
	}

	Token newTLet(int line, int pos) {
		return new TLet(line, pos);
	}

	Token newTNil(int line, int pos) {
		return new TNil(line, pos);
	}

	Token newTOf(int line, int pos) {
		return new TOf(line, pos);
	}

	Token newTThen(int line, int pos) {
		return new TThen(line, pos);
	}

	Token newTTo(int line, int pos) {
		return new TTo(line, pos);
	}

	Token newTType(int line, int pos) {
		return new TType(line, pos);
	}

	Token newTVar(int line, int pos) {
		return new TVar(line, pos);
	}

	Token newTWhile(int line, int pos) {
		return new TWhile(line, pos);
	}

	Token newTComma(int line, int pos) {
		return new TComma(line, pos);
	}

	Token newTColon(int line, int pos) {
		return new TColon(line, pos);
	}

	Token newTSemicolon(int line, int pos) {
		return new TSemicolon(line, pos);
	}

	Token newTLParen(int line, int pos) {
		return new TLParen(line, pos);
	}

	Token newTRParen(int line, int pos) {
		return new TRParen(line, pos);
	}

	Token newTLBrack(int line, int pos) {
		return new TLBrack(line, pos);
	}

	Token newTRBrack(int line, int pos) {
		return new TRBrack(line, pos);
	}

	Token newTLCurly(int line, int pos) {
		return new TLCurly(line, pos);
	}

	Token newTRCurly(int line, int pos) {
		return new TRCurly(line, pos);
	}

	Token newTDot(int line, int pos) {
		return new TDot(line, pos);
	}

	Token newTPlus(int line, int pos) {
		return new TPlus(line, pos);
	}

	Token newTMinus(int line, int pos) {
		return new TMinus(line, pos);
	}

	Token newTMultiply(int line, int pos) {
		return new TMultiply(line, pos);
	}

	Token newTDivide(int line, int pos) {
		return new TDivide(line, pos);
	}

	Token newTEquals(int line, int pos) {
		return new TEquals(line, pos);
	}

	Token newTNotEquals(int line, int pos) {
		return new TNotEquals(line, pos);
	}

	Token newTLess(int line, int pos) {
		return new TLess(line, pos);
	}

	Token newTLessOrEqual(int line, int pos) {
		return new TLessOrEqual(line, pos);
	}

	Token newTGreater(int line, int pos) {
		return new TGreater(line, pos);
	}

	Token newTGreaterOrEqual(int line, int pos) {
		return new TGreaterOrEqual(line, pos);
	}

	Token newTAnd(int line, int pos) {
		return new TAnd(line, pos);
	}

	Token newTOr(int line, int pos) {
		return new TOr(line, pos);
	}

	Token newTAssign(int line, int pos) {
		return new TAssign(line, pos);
	}

	/**
	 * This group also receives the matched text cut to the accepted length by getText.
	 */
	Token newTId(String text, int line, int pos) {
		return new TId(text, line, pos);
	}

	Token newTWhitespace(String text, int line, int pos) {
		return new TWhitespace(text, line, pos);
	}

	Token newTInt(String text, int line, int pos) {
		return new TInt(text, line, pos);
	}

	Token newTComment(String text, int line, int pos) {
		return new TComment(text, line, pos);
	}

	Token newTCommentBody(String text, int line, int pos) {
		return new TCommentBody(text, line, pos);
	}

	Token newTCommentEnd(String text, int line, int pos) {
		return new TCommentEnd(text, line, pos);
	}

	Token newTStr(String text, int line, int pos) {
		return new TStr(text, line, pos);
	}

	Token newTEscapeChar(String text, int line, int pos) {
		return new TEscapeChar(text, line, pos);
	}

	Token newTControlChar(String text, int line, int pos) {
		return new TControlChar(text, line, pos);
	}

	Token newTGraphChar(String text, int line, int pos) {
		return new TGraphChar(text, line, pos);
	}

	Token newTSimpleChar(String text, int line, int pos) {
		return new TSimpleChar(text, line, pos);
	}

	Token newTLineContinuer(String text, int line, int pos) {
		return new TLineContinuer(text, line, pos);
	}

	Token newTStrEnd(String text, int line, int pos) {
		return new TStrEnd(text, line, pos);
	}

	/**
	 * Once -1 has been seen it is returned without touching the reader again, until a push-back
	 * clears the latch.
	 */
	private int getChar() throws IOException {
		if (eof) {
			return -1;
		}
		else {
			int result = in.read();

			if (result == -1) {
				eof = true;
			}

			return result;
		}
	}

	/**
	 * Unreads from the last character down to acceptLength so they come back in their original
	 * order; the PushbackReader's buffer must hold that many characters, or unread throws
	 * IOException.
	 */
	private void pushBack(int acceptLength) throws IOException {
		for (int i = text.length() - 1; i >= acceptLength; i--) {
			eof = false;
			in.unread(text.charAt(i));
		}
	}

	/**
	 * Puts a token's whole text back in front of the input and rewinds the counters to its start,
	 * turning its one-based position back into zero-based counters.
	 */
	protected void unread(Token token) throws IOException {
		String text = token.getText();

		for (int i = text.length() - 1; i >= 0; i--) {
			eof = false;
			in.unread(text.charAt(i));
		}
		pos = token.getPos() - 1;
		line = token.getLine() - 1;
	}

	/**
	 * Copies the first acceptLength characters of text, which is the accepted token without any
	 * surplus characters.
	 */
	private String getText(int acceptLength) {
		StringBuffer s = new StringBuffer(acceptLength);

		for (int i = 0; i < acceptLength; i++) {
			s.append(text.charAt(i));
		}

		return s.toString();
	}

	/**
	 * Indexed by mode, then DFA state, then row; each row is {lowest char, highest char, target
	 * state}, and the target may be a redirect below -1.
	 */
	private static int[][][][] gotoTable;
	/**
	 * Indexed by mode and DFA state; each value is the token index used in getToken's switch, or
	 * -1 for a state that does not accept.
	 */
	private static int[][] accept;

	static {
		// Reads big-endian ints: a count of modes, then for each mode a state count, and for each
		// state a row count followed by three ints per row; after that the accept lists, each
		// given as a length followed by its values.
		try {
			DataInputStream s = new DataInputStream(new BufferedInputStream(
					Lexer.class.getResourceAsStream("lexer.dat")));

			// read gotoTable
			int length = s.readInt();
			gotoTable = new int[length][][][];

			for (int i = 0; i < gotoTable.length; i++) {
				length = s.readInt();
				gotoTable[i] = new int[length][][];

				for (int j = 0; j < gotoTable[i].length; j++) {
					length = s.readInt();
					gotoTable[i][j] = new int[length][3];
					for (int k = 0; k < gotoTable[i][j].length; k++) {
						for (int l = 0; l < 3; l++) {
							gotoTable[i][j][k][l] = s.readInt();
						}
					}
				}
			}

			// read accept
			length = s.readInt();
			accept = new int[length][];
			for (int i = 0; i < accept.length; i++) {
				length = s.readInt();
				accept[i] = new int[length];

				for (int j = 0; j < accept[i].length; j++) {
					accept[i][j] = s.readInt();
				}
			}

			s.close();
		}
		catch (Exception e) {
			// Any failure, including a missing resource or data that ends too soon, becomes this
			// RuntimeException, so the class fails to initialize.
			throw new RuntimeException("The file \"lexer.dat\" is either missing" +
					" or corrupted.");
		}
	}
}
