/*
 * Runs a table-driven shift-reduce parse over the tokens of a Lexer and builds a syntax tree
 * rooted in Start. A static block loads the action, goto and error tables from the parser.dat
 * resource once per class. parse() keeps a stack of frames, each holding a state and a list of
 * values, and for each lookahead token it shifts the token, reduces by one of the newN methods,
 * accepts, or throws ParserException. Each newN pops one rule's symbols, builds or passes on nodes
 * and sets their line and position. parse() then pushes the result under the state that goTo()
 * finds, and goTo() must run after those pops.
 */
package Syntax.parser;

import Syntax.analysis.Analysis;
import Syntax.analysis.AnalysisAdapter;
import Syntax.lexer.Lexer;
import Syntax.lexer.LexerException;
import Syntax.node.AAndExpr;
import Syntax.node.AArrayExpr;
import Syntax.node.AArrayLvalue;
import Syntax.node.AArrayTypeCombination;
import Syntax.node.AAssignExpr;
import Syntax.node.ABreakExpr;
import Syntax.node.ADivideExpr;
import Syntax.node.AEqualsExpr;
import Syntax.node.AField;
import Syntax.node.AForExpr;
import Syntax.node.AGreaterExpr;
import Syntax.node.AGreaterOrEqualExpr;
import Syntax.node.AIfExpr;
import Syntax.node.AIntExpr;
import Syntax.node.ALessExpr;
import Syntax.node.ALessOrEqualExpr;
import Syntax.node.ALetExpr;
import Syntax.node.AListLvalue;
import Syntax.node.ALvalueExpr;
import Syntax.node.AMethodDeclaration;
import Syntax.node.AMethodExpr;
import Syntax.node.AMinusExpr;
import Syntax.node.AMultiplyExpr;
import Syntax.node.ANegitiveExpr;
import Syntax.node.ANilExpr;
import Syntax.node.ANotEqualsExpr;
import Syntax.node.AOrExpr;
import Syntax.node.APlusExpr;
import Syntax.node.ARecordExpr;
import Syntax.node.ARecordTypeCombination;
import Syntax.node.ASeqExpr;
import Syntax.node.ASingleLvalue;
import Syntax.node.ASingleTypeCombination;
import Syntax.node.AStrExpr;
import Syntax.node.ATypeDeclaration;
import Syntax.node.ATypeField;
import Syntax.node.AVariableDeclaration;
import Syntax.node.AWhileExpr;
import Syntax.node.EOF;
import Syntax.node.Node;
import Syntax.node.PDeclaration;
import Syntax.node.PExpr;
import Syntax.node.PField;
import Syntax.node.PLvalue;
import Syntax.node.PTypeCombination;
import Syntax.node.PTypeField;
import Syntax.node.Start;
import Syntax.node.Switchable;
import Syntax.node.TId;
import Syntax.node.TInt;
import Syntax.node.TStr;
import Syntax.node.Token;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * One instance holds one parse's stack, its lexer and the lookahead bookkeeping; the tables and
 * error texts are static, so every instance shares them after the class is loaded.
 */
@SuppressWarnings("nls")
public class Parser
{
	/**
	 * Filled while parse() runs: each run of tokens that index() maps to -1 is stored against the
	 * next token the grammar does use, so later passes can still find those tokens.
	 */
	public final Analysis ignoredTokens = new AnalysisAdapter();

	/**
	 * Always the list most recently handed to push(); each newN method declares a local of the
	 * same name that shadows this field.
	 */
	protected ArrayList nodeList;

	private final Lexer lexer;
	/**
	 * The parse stack is a cursor over a linked list, and the frame just before the cursor is the
	 * top. pop() only moves the cursor back and push() overwrites the frame after it, so frames
	 * are reused rather than removed and the list keeps the greatest depth reached.
	 */
	private final ListIterator stack = new LinkedList().listIterator();
	/**
	 * Line, position and token of the current lookahead, refreshed on every loop turn before the
	 * action lookup; they feed the error message and are the starting point when a node's position
	 * is taken as the minimum over its children.
	 */
	private int last_pos;
	private int last_line;
	private Token last_token;
	/**
	 * Maps a token to its column in the action table through the token's apply(); index() wraps
	 * the call and resets it first.
	 */
	private final TokenIndex converter = new TokenIndex();
	/**
	 * action[0] holds one of SHIFT, REDUCE, ACCEPT or ERROR. action[1] holds the target state for
	 * a shift, the rule number for a reduce, or the error number for an error.
	 */
	private final int[] action = new int[2];

	/**
	 * Action kinds as they are stored in column 1 of each actionTable entry; parse() switches on
	 * these values.
	 */
	private final static int SHIFT = 0;
	private final static int REDUCE = 1;
	private final static int ACCEPT = 2;
	private final static int ERROR = 3;

	/**
	 * actionTable[state] is a list of {token index, action kind, argument} triples. Entry 0 is the
	 * default action for any token not listed. Entries from 1 on must be sorted by token index for
	 * the binary search in parse().
	 */
	private static int[][][] actionTable;
	/**
	 * gotoTable[n] holds {state, target state} pairs for nonterminal column n. Entry 0's target is
	 * the default, and the rest are sorted by state for the binary search in goTo().
	 */
	private static int[][][] gotoTable;

	/**
	 * errors maps the error number of an ERROR action to an index into errorMessages, so several
	 * error numbers can share one text.
	 */
	private static String[] errorMessages;
	private static int[] errors;

	// load the parse tables from parser.dat
	static
	{
		// Every table is read in one fixed order, and each array is prefixed by its length as an
		// int, so this reader and the file must agree exactly. Any exception while reading becomes
		// a RuntimeException, which makes class initialisation fail and leaves the parser
		// unusable.
		try
		{
			DataInputStream s = new DataInputStream(
								new BufferedInputStream(
								Parser.class.getResourceAsStream("parser.dat")));

			// Number of states comes first; each state then gives its own entry count, followed by
			// three ints per entry.
			int length = s.readInt();
			actionTable = new int[length][][];

			for(int i = 0; i < actionTable.length; i++)
			{
				length = s.readInt();
				actionTable[i] = new int[length][3];

				for(int j = 0; j < actionTable[i].length; j++)
					for(int k = 0; k < 3; k++)
						actionTable[i][j][k] = s.readInt();
			}

			// The goto table follows in the same layout, but with two ints per entry.
			length = s.readInt();
			gotoTable = new int[length][][];

			for(int i = 0; i < gotoTable.length; i++)
			{
				length = s.readInt();
				gotoTable[i] = new int[length][2];

				for(int j = 0; j < gotoTable[i].length; j++)
					for(int k = 0; k < 2; k++)
						gotoTable[i][j][k] = s.readInt();
			}

			// Each message is stored as a char count followed by that many chars read with
			// readChar.
			length = s.readInt();
			errorMessages = new String[length];

			for(int i = 0; i < errorMessages.length; i++)
			{
				length = s.readInt();
				StringBuffer buffer = new StringBuffer();

				for(int j = 0; j < length; j++)
					buffer.append(s.readChar());

				errorMessages[i] = buffer.toString();
			}

			// Last comes the map from error number to message index, read as a plain int array.
			length = s.readInt();
			errors = new int[length];

			for(int i = 0; i < errors.length; i++)
				errors[i] = s.readInt();

			s.close();
		}
		catch(Exception e)
		{ throw new RuntimeException("The file \"" + "parser.dat" + "\" is either missing or corrupted."); }

	}

	/**
	 * Only stores the lexer; the stack stays empty until parse() pushes state 0.
	 */
	public Parser(Lexer lexer)
	{
		this.lexer = lexer;
	}

	/**
	 * Puts a frame with the given state and node list on top. When a frame left by an earlier pop
	 * sits after the cursor, next() steps over it and its fields are overwritten. Otherwise a new
	 * State is appended, and add() leaves the cursor after it. Either way the new frame ends up
	 * just before the cursor.
	 */
	private void push(int state, ArrayList nodes) throws ParserException, LexerException, IOException
	{
		this.nodeList = nodes;

		if(!this.stack.hasNext())
		{
			this.stack.add(new State(state, this.nodeList));
			return;
		}

		State s = (State) this.stack.next();
		s.state = state;
		s.nodes = this.nodeList;
	}

	/**
	 * Finds the state to enter after reducing to nonterminal column index, keyed by the state now
	 * on top. It binary-searches entries 1 to n-1 and falls back to entry 0's target. With rows
	 * {-1,40},{3,55},{17,61} and top state 17, middle 1 has 3 < 17, so low becomes 2; middle 2
	 * matches and 61 is returned. With top state 8 the search ends at low 2, high 1 and returns
	 * 40.
	 */
	private int goTo(int index)
	{
		int state = state();
		int low = 1;
		int high = gotoTable[index].length - 1;
		int value = gotoTable[index][0][1];

		while(low <= high)
		{
			int middle = (low + high) / 2;

			if(state < gotoTable[index][middle][0])
				high = middle - 1;

			else if(state > gotoTable[index][middle][0])
				low = middle + 1;

			else
			{
				value = gotoTable[index][middle][1];
				break;
			}
		}

		return value;
	}

	/**
	 * Reads the top state without moving the cursor: previous() steps back onto the top frame and
	 * next() restores the position.
	 */
	private int state()
	{
		State s = (State) this.stack.previous();
		this.stack.next();
		return s.state;
	}

	/**
	 * Takes the top frame off by moving the cursor back one and returns its node list; the frame
	 * object stays in the linked list for push() to reuse.
	 */
	private ArrayList pop()
	{
		return ((State) this.stack.previous()).nodes;
	}

	/**
	 * Resets the converter's index to -1 before dispatch, so a token whose apply() leaves it alone
	 * reports -1, and a value left from the previous token cannot carry over. parse() treats -1 as
	 * a token to set aside rather than parse.
	 */
	private int index(Switchable token)
	{
		this.converter.index = -1;
		token.apply(this.converter);
		return this.converter.index;
	}

	/**
	 * Loops until ACCEPT returns the tree or ERROR throws. Each turn only peeks at the next token,
	 * so any number of reductions can run against the same lookahead; only SHIFT and ACCEPT take a
	 * token from the lexer.
	 */
	public Start parse() throws ParserException, LexerException, IOException
	{
		// State 0 with a null node list is the bottom frame from which the tables start.
		push(0, null);
		List ign = null;
		while(true)
		{
			// Tokens with no table column are drained into ign before any lookup, so the action
			// table only sees tokens the grammar uses. ign stays null when there are none, so no
			// list is made for most tokens.
			while(index(this.lexer.peek()) == -1)
			{
				if(ign == null)
				{
					ign = new LinkedList();
				}
				ign.add(this.lexer.next());
			}

			if(ign != null)
			{
				// The tokens set aside are attached to the token that follows them, and ign is
				// reset for the next run.
				this.ignoredTokens.setIn(this.lexer.peek(), ign);
				ign = null;
			}

			// Captured before the action is applied, so an error reports the token that caused it,
			// and reductions in this turn can read the lookahead's position.
			this.last_pos = this.lexer.peek().getPos();
			this.last_line = this.lexer.peek().getLine();
			this.last_token = this.lexer.peek();

			int index = index(this.lexer.peek());
			// Starts from the state's default action in entry 0, then binary-searches entries 1
			// onward by token index; state() gives the same value on every call during the lookup.
			// With entries {-1,3,5},{2,0,7},{4,1,12},{9,0,20}, token index 4 hits middle 2 and
			// gives REDUCE by rule 12. Index 5 narrows to low 3, high 2 and keeps the default,
			// ERROR 5.
			this.action[0] = actionTable[state()][0][1];
			this.action[1] = actionTable[state()][0][2];

			int low = 1;
			int high = actionTable[state()].length - 1;

			while(low <= high)
			{
				int middle = (low + high) / 2;

				if(index < actionTable[state()][middle][0])
					high = middle - 1;

				else if(index > actionTable[state()][middle][0])
					low = middle + 1;

				else
				{
					this.action[0] = actionTable[state()][middle][1];
					this.action[1] = actionTable[state()][middle][2];
					break;
				}
			}

			switch(this.action[0])
			{
				case SHIFT:
					{
						// A shifted token travels alone in a one-element list, so every frame has
						// the shape the reductions read with get(0).
						ArrayList list = new ArrayList();
						list.add(this.lexer.next());
						push(this.action[1], list);
					}
					// The token was taken from the lexer, so the next turn peeks at a new one.
					continue;
				case REDUCE:
					// action[1] is the rule number. Each case runs newN first, so its pops expose
					// the state goTo() must read, then pushes the result under the goto state for
					// that rule's column.
					switch(this.action[1])
					{
						// Rule 0 alone reduces to column 0; new0 hands the popped expression on
						// unchanged.
						case 0: 
							{
							ArrayList list = new0();
							push(goTo(0), list);

							}
							break;
						// Rules 1 to 6 reduce to column 1. They cover an if without an else
						// branch, an if with one, an array expression, a while, a for, and a
						// pass-through.
						case 1: 
							{
							ArrayList list = new1();
							push(goTo(1), list);

							}
							break;
						case 2: 
							{
							ArrayList list = new2();
							push(goTo(1), list);

							}
							break;
						case 3: 
							{
							ArrayList list = new3();
							push(goTo(1), list);

							}
							break;
						case 4: 
							{
							ArrayList list = new4();
							push(goTo(1), list);

							}
							break;
						case 5: 
							{
							ArrayList list = new5();
							push(goTo(1), list);

							}
							break;
						case 6: 
							{
							ArrayList list = new6();
							push(goTo(1), list);

							}
							break;
						// Rules 7 to 11 reduce to column 2 and repeat the if-else, array, while
						// and for shapes of rules 2 to 5, plus a pass-through.
						case 7: 
							{
							ArrayList list = new7();
							push(goTo(2), list);

							}
							break;
						case 8: 
							{
							ArrayList list = new8();
							push(goTo(2), list);

							}
							break;
						case 9: 
							{
							ArrayList list = new9();
							push(goTo(2), list);

							}
							break;
						case 10: 
							{
							ArrayList list = new10();
							push(goTo(2), list);

							}
							break;
						case 11: 
							{
							ArrayList list = new11();
							push(goTo(2), list);

							}
							break;
						// Rules 12 to 17 reduce to column 3: three assignment rules that build the
						// same node, and three pass-throughs.
						case 12: 
							{
							ArrayList list = new12();
							push(goTo(3), list);

							}
							break;
						case 13: 
							{
							ArrayList list = new13();
							push(goTo(3), list);

							}
							break;
						case 14: 
							{
							ArrayList list = new14();
							push(goTo(3), list);

							}
							break;
						case 15: 
							{
							ArrayList list = new15();
							push(goTo(3), list);

							}
							break;
						case 16: 
							{
							ArrayList list = new16();
							push(goTo(3), list);

							}
							break;
						case 17: 
							{
							ArrayList list = new17();
							push(goTo(3), list);

							}
							break;
						// Column 4 takes the two rules that build AOrExpr; column 5 below takes
						// the two that build AAndExpr.
						case 18: 
							{
							ArrayList list = new18();
							push(goTo(4), list);

							}
							break;
						case 19: 
							{
							ArrayList list = new19();
							push(goTo(4), list);

							}
							break;
						case 20: 
							{
							ArrayList list = new20();
							push(goTo(5), list);

							}
							break;
						case 21: 
							{
							ArrayList list = new21();
							push(goTo(5), list);

							}
							break;
						// Column 6 gathers the six comparison rules and one pass-through.
						case 22: 
							{
							ArrayList list = new22();
							push(goTo(6), list);

							}
							break;
						case 23: 
							{
							ArrayList list = new23();
							push(goTo(6), list);

							}
							break;
						case 24: 
							{
							ArrayList list = new24();
							push(goTo(6), list);

							}
							break;
						case 25: 
							{
							ArrayList list = new25();
							push(goTo(6), list);

							}
							break;
						case 26: 
							{
							ArrayList list = new26();
							push(goTo(6), list);

							}
							break;
						case 27: 
							{
							ArrayList list = new27();
							push(goTo(6), list);

							}
							break;
						case 28: 
							{
							ArrayList list = new28();
							push(goTo(6), list);

							}
							break;
						// Column 7 holds plus, minus and a pass-through; column 8 below holds
						// multiply, divide and a pass-through.
						case 29: 
							{
							ArrayList list = new29();
							push(goTo(7), list);

							}
							break;
						case 30: 
							{
							ArrayList list = new30();
							push(goTo(7), list);

							}
							break;
						case 31: 
							{
							ArrayList list = new31();
							push(goTo(7), list);

							}
							break;
						case 32: 
							{
							ArrayList list = new32();
							push(goTo(8), list);

							}
							break;
						case 33: 
							{
							ArrayList list = new33();
							push(goTo(8), list);

							}
							break;
						case 34: 
							{
							ArrayList list = new34();
							push(goTo(8), list);

							}
							break;
						// Rules 35 to 48 all reduce to column 9. They cover string, int and nil,
						// lvalue use, negation, calls, sequences, record creation, break and let.
						case 35: 
							{
							ArrayList list = new35();
							push(goTo(9), list);

							}
							break;
						case 36: 
							{
							ArrayList list = new36();
							push(goTo(9), list);

							}
							break;
						case 37: 
							{
							ArrayList list = new37();
							push(goTo(9), list);

							}
							break;
						case 38: 
							{
							ArrayList list = new38();
							push(goTo(9), list);

							}
							break;
						case 39: 
							{
							ArrayList list = new39();
							push(goTo(9), list);

							}
							break;
						case 40: 
							{
							ArrayList list = new40();
							push(goTo(9), list);

							}
							break;
						case 41: 
							{
							ArrayList list = new41();
							push(goTo(9), list);

							}
							break;
						case 42: 
							{
							ArrayList list = new42();
							push(goTo(9), list);

							}
							break;
						case 43: 
							{
							ArrayList list = new43();
							push(goTo(9), list);

							}
							break;
						case 44: 
							{
							ArrayList list = new44();
							push(goTo(9), list);

							}
							break;
						case 45: 
							{
							ArrayList list = new45();
							push(goTo(9), list);

							}
							break;
						case 46: 
							{
							ArrayList list = new46();
							push(goTo(9), list);

							}
							break;
						case 47: 
							{
							ArrayList list = new47();
							push(goTo(9), list);

							}
							break;
						case 48: 
							{
							ArrayList list = new48();
							push(goTo(9), list);

							}
							break;
						// Columns 10 and 11 each take one pair of rules that build expression
						// lists; columns 12 and 13 below build field lists and plain lvalues.
						case 49: 
							{
							ArrayList list = new49();
							push(goTo(10), list);

							}
							break;
						case 50: 
							{
							ArrayList list = new50();
							push(goTo(10), list);

							}
							break;
						case 51: 
							{
							ArrayList list = new51();
							push(goTo(11), list);

							}
							break;
						case 52: 
							{
							ArrayList list = new52();
							push(goTo(11), list);

							}
							break;
						case 53: 
							{
							ArrayList list = new53();
							push(goTo(12), list);

							}
							break;
						case 54: 
							{
							ArrayList list = new54();
							push(goTo(12), list);

							}
							break;
						case 55: 
							{
							ArrayList list = new55();
							push(goTo(13), list);

							}
							break;
						case 56: 
							{
							ArrayList list = new56();
							push(goTo(13), list);

							}
							break;
						// Column 14 holds the three lvalue rules that extend an lvalue or an
						// identifier with a name or an index expression.
						case 57: 
							{
							ArrayList list = new57();
							push(goTo(14), list);

							}
							break;
						case 58: 
							{
							ArrayList list = new58();
							push(goTo(14), list);

							}
							break;
						case 59: 
							{
							ArrayList list = new59();
							push(goTo(14), list);

							}
							break;
						// Column 15 is the single field rule; column 16 below holds the two
						// declaration-list rules.
						case 60: 
							{
							ArrayList list = new60();
							push(goTo(15), list);

							}
							break;
						case 61: 
							{
							ArrayList list = new61();
							push(goTo(16), list);

							}
							break;
						case 62: 
							{
							ArrayList list = new62();
							push(goTo(16), list);

							}
							break;
						// Rules 63 to 69 reduce to column 17. They cover type declarations,
						// variable declarations with and without a type, and four
						// method-declaration shapes.
						case 63: 
							{
							ArrayList list = new63();
							push(goTo(17), list);

							}
							break;
						case 64: 
							{
							ArrayList list = new64();
							push(goTo(17), list);

							}
							break;
						case 65: 
							{
							ArrayList list = new65();
							push(goTo(17), list);

							}
							break;
						case 66: 
							{
							ArrayList list = new66();
							push(goTo(17), list);

							}
							break;
						case 67: 
							{
							ArrayList list = new67();
							push(goTo(17), list);

							}
							break;
						case 68: 
							{
							ArrayList list = new68();
							push(goTo(17), list);

							}
							break;
						case 69: 
							{
							ArrayList list = new69();
							push(goTo(17), list);

							}
							break;
						// Column 18 builds a named type; column 19 below covers a pass-through,
						// array types and record types with and without fields.
						case 70: 
							{
							ArrayList list = new70();
							push(goTo(18), list);

							}
							break;
						case 71: 
							{
							ArrayList list = new71();
							push(goTo(19), list);

							}
							break;
						case 72: 
							{
							ArrayList list = new72();
							push(goTo(19), list);

							}
							break;
						case 73: 
							{
							ArrayList list = new73();
							push(goTo(19), list);

							}
							break;
						case 74: 
							{
							ArrayList list = new74();
							push(goTo(19), list);

							}
							break;
						// Column 20 collects type fields into a list; column 21 builds one type
						// field.
						case 75: 
							{
							ArrayList list = new75();
							push(goTo(20), list);

							}
							break;
						case 76: 
							{
							ArrayList list = new76();
							push(goTo(20), list);

							}
							break;
						case 77: 
							{
							ArrayList list = new77();
							push(goTo(21), list);

							}
							break;
					}
					// A reduce does not take the lookahead, so the next turn looks up the same
					// token against the newly pushed state.
					continue;
				case ACCEPT:
						{
							// Takes the end token from the lexer; the frame now on top holds the
							// finished expression, which becomes the root next to it.
							EOF node2 = (EOF) this.lexer.next();
							PExpr node1 = (PExpr) pop().get(0);
							return new Start(node1, node2);
						}
				case ERROR:
					throw new ParserException(this.last_token, "[" + this.last_line + "," + this.last_pos + "] " + errorMessages[errors[this.action[1]]]);
			}
		}
	}

	// In the reductions below the right-hand side symbols are popped last to first,
	// so list0 always holds the leftmost symbol.

	ArrayList new0()
	{
				// Unit rule: pops the single symbol's list and passes its expression on as this
				// rule's value, so no node is made and the position already set is kept.
				ArrayList nodeList = new ArrayList();
		int number = -1;

		PExpr node1 = (PExpr) ((ArrayList) pop()).get(0);
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Four symbols, with expressions at indexes 1 and 3. It builds an AIfExpr whose third child is
	 * an empty ASeqExpr. The tokens at indexes 0 and 2 are not kept, and only list0 is read for
	 * the position.
	 */
	ArrayList new1()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list1.get(0);
		PExpr node2 = (PExpr) list3.get(0);
		number ++;
		LinkedList list4 = new LinkedList();
		number ++;
		number --;
		PExpr node3 = (PExpr) new ASeqExpr(list4);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			for(Iterator it = list4.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
		number --;
		PExpr node4 = (PExpr) new AIfExpr(node1, node2, node3);
		// The counter is back at 0, so the if node takes the line and position of the rule's first
		// symbol.
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
		number --;
		nodeList.add(node4);

		return nodeList;
	}

	/**
	 * Six symbols: the expressions at 1, 3 and 5 become the three children of an AIfExpr, and the
	 * tokens at 0, 2 and 4 are left out of the tree.
	 */
	ArrayList new2()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list5 = (ArrayList) pop();
		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list1.get(0);
		PExpr node2 = (PExpr) list3.get(0);
		PExpr node3 = (PExpr) list5.get(0);
		{PExpr node4 = new AIfExpr(node1, node2, node3);
		// number is 0 here, as it is for every outer node in the reductions, so the node is placed
		// at the first symbol of the rule. The minimum-over-children branch is reached only for
		// inner nodes built while the counter is raised, in new1, new47, new48 and new58.
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
			nodeList.add(node4);
		}

		return nodeList;
	}

	/**
	 * Six symbols: the identifier at index 0 and the expressions at 2 and 5 build an AArrayExpr,
	 * and the tokens at 1, 3 and 4 are dropped. Since list0 holds the identifier, the node starts
	 * where the identifier does.
	 */
	ArrayList new3()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list5 = (ArrayList) pop();
		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		TId node1 = (TId) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		PExpr node3 = (PExpr) list5.get(0);
		{PExpr node4 = new AArrayExpr(node1, node2, node3);
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
			nodeList.add(node4);
		}

		return nodeList;
	}

	/**
	 * Four symbols: the expressions at 1 and 3 form an AWhileExpr, which is placed at the leading
	 * token at index 0.
	 */
	ArrayList new4()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list1.get(0);
		PExpr node2 = (PExpr) list3.get(0);
		{PExpr node3 = new AWhileExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Eight symbols: the identifier at 1 and the expressions at 3, 5 and 7 build an AForExpr. The
	 * tokens at 0, 2, 4 and 6 are dropped, and list0 is read only for the node's line and
	 * position.
	 */
	ArrayList new5()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list7 = (ArrayList) pop();
		ArrayList list6 = (ArrayList) pop();
		ArrayList list5 = (ArrayList) pop();
		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		TId node1 = (TId) list1.get(0);
		PExpr node2 = (PExpr) list3.get(0);
		PExpr node3 = (PExpr) list5.get(0);
		PExpr node4 = (PExpr) list7.get(0);
		{PExpr node5 = new AForExpr(node1, node2, node3, node4);
		if(number == 0)
		{
			node5.setLine(((Node) list0.get(0)).getLine());
			node5.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			if(node4.getLine()<min_line)
			{min_line = node4.getLine(); min_pos = node4.getPos();}
		else if(node4.getLine()==min_line)
		{
			if(node4.getPos()<min_pos)
			{	min_pos = node4.getPos();}
		}
			node5.setLine(min_line); node5.setPos(min_pos);
		}
			nodeList.add(node5);
		}

		return nodeList;
	}

	/**
	 * Pass-through for column 1: the single popped value is handed on unchanged.
	 */
	ArrayList new6()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		PExpr node1 = (PExpr) ((ArrayList) pop()).get(0);
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Builds the same AIfExpr from symbols 1, 3 and 5 as new2; only the goto column its result is
	 * pushed under differs.
	 */
	ArrayList new7()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list5 = (ArrayList) pop();
		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list1.get(0);
		PExpr node2 = (PExpr) list3.get(0);
		PExpr node3 = (PExpr) list5.get(0);
		{PExpr node4 = new AIfExpr(node1, node2, node3);
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
			nodeList.add(node4);
		}

		return nodeList;
	}

	/**
	 * Builds the same AArrayExpr from the identifier at 0 and the expressions at 2 and 5 as new3,
	 * but for goto column 2.
	 */
	ArrayList new8()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list5 = (ArrayList) pop();
		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		TId node1 = (TId) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		PExpr node3 = (PExpr) list5.get(0);
		{PExpr node4 = new AArrayExpr(node1, node2, node3);
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
			nodeList.add(node4);
		}

		return nodeList;
	}

	/**
	 * Builds the same AWhileExpr from symbols 1 and 3 as new4, but for goto column 2.
	 */
	ArrayList new9()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list1.get(0);
		PExpr node2 = (PExpr) list3.get(0);
		{PExpr node3 = new AWhileExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Builds the same four-child AForExpr from symbols 1, 3, 5 and 7 as new5, but for goto column
	 * 2.
	 */
	ArrayList new10()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list7 = (ArrayList) pop();
		ArrayList list6 = (ArrayList) pop();
		ArrayList list5 = (ArrayList) pop();
		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		TId node1 = (TId) list1.get(0);
		PExpr node2 = (PExpr) list3.get(0);
		PExpr node3 = (PExpr) list5.get(0);
		PExpr node4 = (PExpr) list7.get(0);
		{PExpr node5 = new AForExpr(node1, node2, node3, node4);
		if(number == 0)
		{
			node5.setLine(((Node) list0.get(0)).getLine());
			node5.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			if(node4.getLine()<min_line)
			{min_line = node4.getLine(); min_pos = node4.getPos();}
		else if(node4.getLine()==min_line)
		{
			if(node4.getPos()<min_pos)
			{	min_pos = node4.getPos();}
		}
			node5.setLine(min_line); node5.setPos(min_pos);
		}
			nodeList.add(node5);
		}

		return nodeList;
	}

	/**
	 * Pass-through for column 2.
	 */
	ArrayList new11()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		PExpr node1 = (PExpr) ((ArrayList) pop()).get(0);
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Three symbols: the lvalue at 0 and the expression at 2 build an AAssignExpr, and the middle
	 * token is dropped. Because list0 holds the lvalue, the node takes the lvalue's own line and
	 * position.
	 */
	ArrayList new12()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PLvalue node1 = (PLvalue) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AAssignExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Same construction as new12; the three assignment rules differ only in the tables, not in the
	 * node they build.
	 */
	ArrayList new13()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PLvalue node1 = (PLvalue) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AAssignExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Same construction as new12 and new13: the lvalue at 0 is assigned the expression at 2.
	 */
	ArrayList new14()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PLvalue node1 = (PLvalue) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AAssignExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Pass-through for column 3.
	 */
	ArrayList new15()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		PExpr node1 = (PExpr) ((ArrayList) pop()).get(0);
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Pass-through for column 3.
	 */
	ArrayList new16()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		PExpr node1 = (PExpr) ((ArrayList) pop()).get(0);
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Pass-through for column 3.
	 */
	ArrayList new17()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		PExpr node1 = (PExpr) ((ArrayList) pop()).get(0);
		nodeList.add(node1);

		return nodeList;
	}

	ArrayList new18()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AOrExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Same AOrExpr construction as new18, from the operands at 0 and 2.
	 */
	ArrayList new19()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AOrExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Binary rule that builds AAndExpr from the operands at 0 and 2, placed at the left operand.
	 */
	ArrayList new20()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AAndExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Same AAndExpr construction as new20.
	 */
	ArrayList new21()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AAndExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Builds AEqualsExpr from the operands at 0 and 2; the middle token is dropped and the node
	 * starts at the left operand.
	 */
	ArrayList new22()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AEqualsExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Builds ANotEqualsExpr from the operands at 0 and 2, placed at the left operand.
	 */
	ArrayList new23()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new ANotEqualsExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Builds ALessExpr from the operands at 0 and 2, placed at the left operand.
	 */
	ArrayList new24()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new ALessExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Builds ALessOrEqualExpr from the operands at 0 and 2, placed at the left operand.
	 */
	ArrayList new25()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new ALessOrEqualExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Builds AGreaterExpr from the operands at 0 and 2, placed at the left operand.
	 */
	ArrayList new26()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AGreaterExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Builds AGreaterOrEqualExpr from the operands at 0 and 2, placed at the left operand.
	 */
	ArrayList new27()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AGreaterOrEqualExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Pass-through for column 6.
	 */
	ArrayList new28()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		PExpr node1 = (PExpr) ((ArrayList) pop()).get(0);
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Builds APlusExpr from the operands at 0 and 2. Because each reduction takes the finished
	 * left side from list0, a chain of these rules nests to the left.
	 */
	ArrayList new29()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new APlusExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Builds AMinusExpr from the operands at 0 and 2, placed at the left operand.
	 */
	ArrayList new30()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AMinusExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Pass-through for column 7.
	 */
	ArrayList new31()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		PExpr node1 = (PExpr) ((ArrayList) pop()).get(0);
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Builds AMultiplyExpr from the operands at 0 and 2, placed at the left operand.
	 */
	ArrayList new32()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new AMultiplyExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Builds ADivideExpr from the operands at 0 and 2, placed at the left operand.
	 */
	ArrayList new33()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PExpr node3 = new ADivideExpr(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Pass-through for column 8.
	 */
	ArrayList new34()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		PExpr node1 = (PExpr) ((ArrayList) pop()).get(0);
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Wraps the single string token in an AStrExpr, which takes the token's own line and position.
	 */
	ArrayList new35()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		number ++;
		TStr node1 = (TStr) list0.get(0);
		{PExpr node2 = new AStrExpr(node1);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
			nodeList.add(node2);
		}

		return nodeList;
	}

	/**
	 * Wraps the single int token in an AIntExpr at the token's position.
	 */
	ArrayList new36()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		number ++;
		TInt node1 = (TInt) list0.get(0);
		{PExpr node2 = new AIntExpr(node1);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
			nodeList.add(node2);
		}

		return nodeList;
	}

	/**
	 * One-token rule that builds an ANilExpr with no children; the token is read only for the
	 * node's position.
	 */
	ArrayList new37()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		number ++;
		{PExpr node1 = new ANilExpr();
		if(number == 0)
		{
			node1.setLine(((Node) list0.get(0)).getLine());
			node1.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			node1.setLine(min_line); node1.setPos(min_pos);
		}
			nodeList.add(node1);
		}

		return nodeList;
	}

	/**
	 * Wraps the lvalue from the single popped frame in an ALvalueExpr at the lvalue's position.
	 */
	ArrayList new38()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		number ++;
		PLvalue node1 = (PLvalue) list0.get(0);
		{PExpr node2 = new ALvalueExpr(node1);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
			nodeList.add(node2);
		}

		return nodeList;
	}

	/**
	 * Two symbols: the operand at index 1 becomes the ANegitiveExpr's child, while the leading
	 * token at index 0 supplies the position, so the node starts at that token rather than at the
	 * operand.
	 */
	ArrayList new39()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PExpr node1 = (PExpr) list1.get(0);
		{PExpr node2 = new ANegitiveExpr(node1);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
			nodeList.add(node2);
		}

		return nodeList;
	}

	/**
	 * Three symbols with the identifier first and no argument list: builds an AMethodExpr with a
	 * fresh empty argument list, placed at the identifier.
	 */
	ArrayList new40()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list3 = new LinkedList();
		TId node1 = (TId) list0.get(0);
		number ++;
		number --;
		PExpr node2 = (PExpr) new AMethodExpr(node1, list3);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			for(Iterator it = list3.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
		number --;
		nodeList.add(node2);

		return nodeList;
	}

	/**
	 * Four symbols: the identifier at 0 and an argument list at 2, a LinkedList made by a list
	 * rule. Its elements are copied into a new list before AMethodExpr is built, and a null list
	 * leaves the arguments empty.
	 */
	ArrayList new41()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list4 = new LinkedList();
		TId node1 = (TId) list0.get(0);
		number ++;
		LinkedList list5 = (LinkedList) list2.get(0);
	if(list5 != null)
	{
			list4.addAll(list5);
	}
		number --;
		PExpr node2 = (PExpr) new AMethodExpr(node1, list4);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			for(Iterator it = list4.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
		number --;
		nodeList.add(node2);

		return nodeList;
	}

	/**
	 * Two tokens with nothing between them: builds an empty ASeqExpr at the first token's
	 * position.
	 */
	ArrayList new42()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list2 = new LinkedList();
		number ++;
		number --;
		PExpr node1 = (PExpr) new ASeqExpr(list2);
		if(number == 0)
		{
			node1.setLine(((Node) list0.get(0)).getLine());
			node1.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			for(Iterator it = list2.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			node1.setLine(min_line); node1.setPos(min_pos);
		}
		number --;
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Three symbols: the list at index 1 is copied into the ASeqExpr's children, and a null list
	 * gives an empty sequence. The node takes the first token's position, not that of its first
	 * child.
	 */
	ArrayList new43()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list3 = new LinkedList();
		number ++;
		LinkedList list4 = (LinkedList) list1.get(0);
	if(list4 != null)
	{
			list3.addAll(list4);
	}
		number --;
		PExpr node1 = (PExpr) new ASeqExpr(list3);
		if(number == 0)
		{
			node1.setLine(((Node) list0.get(0)).getLine());
			node1.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			for(Iterator it = list3.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			node1.setLine(min_line); node1.setPos(min_pos);
		}
		number --;
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Identifier followed by two tokens: builds an ARecordExpr with no fields, placed at the
	 * identifier.
	 */
	ArrayList new44()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list3 = new LinkedList();
		TId node1 = (TId) list0.get(0);
		number ++;
		number --;
		PExpr node2 = (PExpr) new ARecordExpr(node1, list3);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			for(Iterator it = list3.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
		number --;
		nodeList.add(node2);

		return nodeList;
	}

	/**
	 * Four symbols: the identifier at 0 and a field list at 2 form an ARecordExpr; the fields are
	 * copied into a new list, and a null list leaves it empty.
	 */
	ArrayList new45()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list4 = new LinkedList();
		TId node1 = (TId) list0.get(0);
		number ++;
		LinkedList list5 = (LinkedList) list2.get(0);
	if(list5 != null)
	{
			list4.addAll(list5);
	}
		number --;
		PExpr node2 = (PExpr) new ARecordExpr(node1, list4);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			for(Iterator it = list4.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
		number --;
		nodeList.add(node2);

		return nodeList;
	}

	/**
	 * One-token rule that builds an ABreakExpr with no children at the token's position.
	 */
	ArrayList new46()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		number ++;
		{PExpr node1 = new ABreakExpr();
		if(number == 0)
		{
			node1.setLine(((Node) list0.get(0)).getLine());
			node1.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			node1.setLine(min_line); node1.setPos(min_pos);
		}
			nodeList.add(node1);
		}

		return nodeList;
	}

	/**
	 * Four symbols: a declaration list at index 1 and no body expressions, so the ALetExpr gets an
	 * empty ASeqExpr as its body.
	 */
	ArrayList new47()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list4 = new LinkedList();
		number ++;
		LinkedList list5 = (LinkedList) list1.get(0);
	if(list5 != null)
	{
			list4.addAll(list5);
	}
		number --;
		number ++;
		LinkedList list6 = new LinkedList();
		number ++;
		number --;
		PExpr node1 = (PExpr) new ASeqExpr(list6);
		// The counter stands at 1 while the inner sequence is built, so it takes the minimum over
		// its empty children starting from the lookahead, which leaves it at the lookahead token's
		// line and position.
		if(number == 0)
		{
			node1.setLine(((Node) list0.get(0)).getLine());
			node1.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			for(Iterator it = list6.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			node1.setLine(min_line); node1.setPos(min_pos);
		}
		number --;
		PExpr node2 = (PExpr) new ALetExpr(list4, node1);
		// Back at 0 for the outer node, so the let is placed at its first symbol even though the
		// minimum branch would have scanned the declarations and body.
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			for(Iterator it = list4.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
		number --;
		nodeList.add(node2);

		return nodeList;
	}

	/**
	 * Five symbols: declarations at index 1 and body expressions at index 3, each copied into a
	 * new list, build an ALetExpr around an ASeqExpr body.
	 */
	ArrayList new48()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list5 = new LinkedList();
		number ++;
		LinkedList list6 = (LinkedList) list1.get(0);
	if(list6 != null)
	{
			list5.addAll(list6);
	}
		number --;
		number ++;
		LinkedList list7 = new LinkedList();
		number ++;
		LinkedList list8 = (LinkedList) list3.get(0);
	if(list8 != null)
	{
			list7.addAll(list8);
	}
		number --;
		PExpr node1 = (PExpr) new ASeqExpr(list7);
		// The inner sequence is built while the counter is 1, so its position is the earliest
		// child, compared first by line and then by position, starting from the lookahead. For
		// example, body expressions at (4,7) and (6,2) with the lookahead at (7,1) give (4,7).
		// With no body expressions it keeps the lookahead's position.
		if(number == 0)
		{
			node1.setLine(((Node) list0.get(0)).getLine());
			node1.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			for(Iterator it = list7.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			node1.setLine(min_line); node1.setPos(min_pos);
		}
		number --;
		PExpr node2 = (PExpr) new ALetExpr(list5, node1);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			for(Iterator it = list5.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
		number --;
		nodeList.add(node2);

		return nodeList;
	}

	/**
	 * Starts an expression list from one element. The value pushed is a LinkedList rather than a
	 * node, and a null element yields an empty list.
	 */
	ArrayList new49()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		LinkedList list1 = new LinkedList();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
	if(node1 != null)
	{
			list1.add(node1);
	}
		number --;
		nodeList.add(list1);

		return nodeList;
	}

	/**
	 * Left-recursive append: the list so far is at index 0, the separator token at 1 is dropped,
	 * and the element at 2 goes on the end. A new list is built each time, so [a, b] plus c gives
	 * a new [a, b, c] and the popped list object is left unchanged.
	 */
	ArrayList new50()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		LinkedList list3 = new LinkedList();
		number ++;
		LinkedList list4 = (LinkedList) list0.get(0);
		PExpr node1 = (PExpr) list2.get(0);
	if(list4 != null)
	{
			list3.addAll(list4);
	}
	if(node1 != null)
	{
			list3.add(node1);
	}
		number --;
		nodeList.add(list3);

		return nodeList;
	}

	/**
	 * Starts an expression list for column 11 from one element, skipping a null element.
	 */
	ArrayList new51()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		LinkedList list1 = new LinkedList();
		number ++;
		PExpr node1 = (PExpr) list0.get(0);
	if(node1 != null)
	{
			list1.add(node1);
	}
		number --;
		nodeList.add(list1);

		return nodeList;
	}

	/**
	 * Appends the element at index 2 to a copy of the column-11 list at index 0, dropping the
	 * separator at 1.
	 */
	ArrayList new52()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		LinkedList list3 = new LinkedList();
		number ++;
		LinkedList list4 = (LinkedList) list0.get(0);
		PExpr node1 = (PExpr) list2.get(0);
	if(list4 != null)
	{
			list3.addAll(list4);
	}
	if(node1 != null)
	{
			list3.add(node1);
	}
		number --;
		nodeList.add(list3);

		return nodeList;
	}

	/**
	 * Starts a field list from one PField, skipping a null element.
	 */
	ArrayList new53()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		LinkedList list1 = new LinkedList();
		number ++;
		PField node1 = (PField) list0.get(0);
	if(node1 != null)
	{
			list1.add(node1);
	}
		number --;
		nodeList.add(list1);

		return nodeList;
	}

	/**
	 * Appends the field at index 2 to a copy of the field list at index 0; the separator at 1 is
	 * dropped.
	 */
	ArrayList new54()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		LinkedList list3 = new LinkedList();
		number ++;
		LinkedList list4 = (LinkedList) list0.get(0);
		PField node1 = (PField) list2.get(0);
	if(list4 != null)
	{
			list3.addAll(list4);
	}
	if(node1 != null)
	{
			list3.add(node1);
	}
		number --;
		nodeList.add(list3);

		return nodeList;
	}

	/**
	 * Wraps a single identifier in an ASingleLvalue at the identifier's position.
	 */
	ArrayList new55()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		number ++;
		TId node1 = (TId) list0.get(0);
		{PLvalue node2 = new ASingleLvalue(node1);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
			nodeList.add(node2);
		}

		return nodeList;
	}

	/**
	 * Pass-through for column 13: the popped lvalue is handed on unchanged.
	 */
	ArrayList new56()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		PLvalue node1 = (PLvalue) ((ArrayList) pop()).get(0);
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * The lvalue at index 0 and the identifier at index 2 build an AListLvalue placed at the
	 * lvalue; the middle token is dropped.
	 */
	ArrayList new57()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PLvalue node1 = (PLvalue) list0.get(0);
		TId node2 = (TId) list2.get(0);
		{PLvalue node3 = new AListLvalue(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Four symbols whose first is a bare identifier. The identifier is first wrapped in an
	 * ASingleLvalue, which becomes the base of an AArrayLvalue indexed by the expression at index
	 * 2.
	 */
	ArrayList new58()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		number ++;
		TId node1 = (TId) list0.get(0);
		PLvalue node2 = new ASingleLvalue(node1);
		// The counter is 1 here, so the inner lvalue takes the earlier of the identifier's
		// position and the lookahead's, by line and then position. For example, an identifier at
		// (2,4) and a lookahead at (2,9) give (2,4).
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
		number --;
		PExpr node3 = (PExpr) list2.get(0);
		PLvalue node4 = new AArrayLvalue(node2, node3);
		// The counter is back at 0, so the outer AArrayLvalue uses the first symbol's position,
		// which belongs to the same identifier.
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
		number --;
		nodeList.add(node4);

		return nodeList;
	}

	/**
	 * The lvalue at index 0 is indexed by the expression at index 2; the tokens at 1 and 3 are
	 * dropped, and the node starts at the lvalue.
	 */
	ArrayList new59()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PLvalue node1 = (PLvalue) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PLvalue node3 = new AArrayLvalue(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Three symbols: the identifier at 0 and the expression at 2 make an AField placed at the
	 * identifier.
	 */
	ArrayList new60()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		TId node1 = (TId) list0.get(0);
		PExpr node2 = (PExpr) list2.get(0);
		{PField node3 = new AField(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Starts a declaration list from one PDeclaration, skipping a null element.
	 */
	ArrayList new61()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		LinkedList list1 = new LinkedList();
		number ++;
		PDeclaration node1 = (PDeclaration) list0.get(0);
	if(node1 != null)
	{
			list1.add(node1);
	}
		number --;
		nodeList.add(list1);

		return nodeList;
	}

	/**
	 * Appends without a separator: the list so far is at index 0 and the new declaration at index
	 * 1, both copied into a new list.
	 */
	ArrayList new62()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		LinkedList list2 = new LinkedList();
		number ++;
		LinkedList list3 = (LinkedList) list0.get(0);
		PDeclaration node1 = (PDeclaration) list1.get(0);
	if(list3 != null)
	{
			list2.addAll(list3);
	}
	if(node1 != null)
	{
			list2.add(node1);
	}
		number --;
		nodeList.add(list2);

		return nodeList;
	}

	/**
	 * Four symbols: the name at 1 and the type at 3 build an ATypeDeclaration placed at the
	 * leading token at index 0.
	 */
	ArrayList new63()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		TId node1 = (TId) list1.get(0);
		PTypeCombination node2 = (PTypeCombination) list3.get(0);
		{PDeclaration node3 = new ATypeDeclaration(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

	/**
	 * Variable declaration without a type: the null type is passed as the middle constructor
	 * argument, after the name at index 1 and before the initial expression at index 3.
	 */
	ArrayList new64()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PTypeCombination node1 = null;
		TId node2 = (TId) list1.get(0);
		PExpr node3 = (PExpr) list3.get(0);
		{PDeclaration node4 = new AVariableDeclaration(node2, node1, node3);
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
			nodeList.add(node4);
		}

		return nodeList;
	}

	/**
	 * Six symbols with an explicit type: name at 1, type at 3 and initial expression at 5, placed
	 * at the leading token.
	 */
	ArrayList new65()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list5 = (ArrayList) pop();
		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		TId node1 = (TId) list1.get(0);
		PTypeCombination node2 = (PTypeCombination) list3.get(0);
		PExpr node3 = (PExpr) list5.get(0);
		{PDeclaration node4 = new AVariableDeclaration(node1, node2, node3);
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
			nodeList.add(node4);
		}

		return nodeList;
	}

	/**
	 * Six symbols: a method declaration with no parameters and no result type. The name is at 1
	 * and the body at 5; the parameters are an empty list and the type child is null.
	 */
	ArrayList new66()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list5 = (ArrayList) pop();
		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list6 = new LinkedList();
		PTypeCombination node1 = null;
		TId node2 = (TId) list1.get(0);
		number ++;
		number --;
		PExpr node3 = (PExpr) list5.get(0);
		PDeclaration node4 = new AMethodDeclaration(node2, list6, node1, node3);
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			for(Iterator it = list6.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
		number --;
		nodeList.add(node4);

		return nodeList;
	}

	/**
	 * Seven symbols: the parameters come from the list at index 3, copied into a new list, and the
	 * body is at 6; the result type is null.
	 */
	ArrayList new67()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list6 = (ArrayList) pop();
		ArrayList list5 = (ArrayList) pop();
		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list7 = new LinkedList();
		PTypeCombination node1 = null;
		TId node2 = (TId) list1.get(0);
		number ++;
		LinkedList list8 = (LinkedList) list3.get(0);
	if(list8 != null)
	{
			list7.addAll(list8);
	}
		number --;
		PExpr node3 = (PExpr) list6.get(0);
		PDeclaration node4 = new AMethodDeclaration(node2, list7, node1, node3);
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			for(Iterator it = list7.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
		number --;
		nodeList.add(node4);

		return nodeList;
	}

	/**
	 * Eight symbols with no parameters: the result type is at 5 and the body at 7, and the
	 * parameter list is created empty.
	 */
	ArrayList new68()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list7 = (ArrayList) pop();
		ArrayList list6 = (ArrayList) pop();
		ArrayList list5 = (ArrayList) pop();
		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list8 = new LinkedList();
		TId node1 = (TId) list1.get(0);
		number ++;
		number --;
		PTypeCombination node2 = (PTypeCombination) list5.get(0);
		PExpr node3 = (PExpr) list7.get(0);
		PDeclaration node4 = new AMethodDeclaration(node1, list8, node2, node3);
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			for(Iterator it = list8.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
		number --;
		nodeList.add(node4);

		return nodeList;
	}

	/**
	 * Nine symbols: parameters at 3 are copied into a new list, the result type is at 6 and the
	 * body at 8.
	 */
	ArrayList new69()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list8 = (ArrayList) pop();
		ArrayList list7 = (ArrayList) pop();
		ArrayList list6 = (ArrayList) pop();
		ArrayList list5 = (ArrayList) pop();
		ArrayList list4 = (ArrayList) pop();
		ArrayList list3 = (ArrayList) pop();
		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list9 = new LinkedList();
		TId node1 = (TId) list1.get(0);
		number ++;
		LinkedList list10 = (LinkedList) list3.get(0);
	if(list10 != null)
	{
			list9.addAll(list10);
	}
		number --;
		PTypeCombination node2 = (PTypeCombination) list6.get(0);
		PExpr node3 = (PExpr) list8.get(0);
		PDeclaration node4 = new AMethodDeclaration(node1, list9, node2, node3);
		if(number == 0)
		{
			node4.setLine(((Node) list0.get(0)).getLine());
			node4.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			for(Iterator it = list9.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			if(node3.getLine()<min_line)
			{min_line = node3.getLine(); min_pos = node3.getPos();}
		else if(node3.getLine()==min_line)
		{
			if(node3.getPos()<min_pos)
			{	min_pos = node3.getPos();}
		}
			node4.setLine(min_line); node4.setPos(min_pos);
		}
		number --;
		nodeList.add(node4);

		return nodeList;
	}

	/**
	 * Wraps a single identifier in an ASingleTypeCombination at the identifier's position.
	 */
	ArrayList new70()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		number ++;
		TId node1 = (TId) list0.get(0);
		{PTypeCombination node2 = new ASingleTypeCombination(node1);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
			nodeList.add(node2);
		}

		return nodeList;
	}

	/**
	 * Pass-through for column 19: the popped type is handed on unchanged.
	 */
	ArrayList new71()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		PTypeCombination node1 = (PTypeCombination) ((ArrayList) pop()).get(0);
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Three symbols: the element type at index 2 is wrapped in an AArrayTypeCombination placed at
	 * the leading token, not at the element type.
	 */
	ArrayList new72()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		PTypeCombination node1 = (PTypeCombination) list2.get(0);
		{PTypeCombination node2 = new AArrayTypeCombination(node1);
		if(number == 0)
		{
			node2.setLine(((Node) list0.get(0)).getLine());
			node2.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			node2.setLine(min_line); node2.setPos(min_pos);
		}
			nodeList.add(node2);
		}

		return nodeList;
	}

	/**
	 * Two tokens: a record type with no fields, placed at the first token.
	 */
	ArrayList new73()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list2 = new LinkedList();
		number ++;
		number --;
		PTypeCombination node1 = (PTypeCombination) new ARecordTypeCombination(list2);
		if(number == 0)
		{
			node1.setLine(((Node) list0.get(0)).getLine());
			node1.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			for(Iterator it = list2.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			node1.setLine(min_line); node1.setPos(min_pos);
		}
		number --;
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Three symbols: the type-field list at index 1 is copied into an ARecordTypeCombination, and
	 * a null list gives no fields.
	 */
	ArrayList new74()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		LinkedList list3 = new LinkedList();
		number ++;
		LinkedList list4 = (LinkedList) list1.get(0);
	if(list4 != null)
	{
			list3.addAll(list4);
	}
		number --;
		PTypeCombination node1 = (PTypeCombination) new ARecordTypeCombination(list3);
		if(number == 0)
		{
			node1.setLine(((Node) list0.get(0)).getLine());
			node1.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			for(Iterator it = list3.iterator(); it.hasNext();)
			{
				Node n = (Node) it.next();
				if(n.getLine()<min_line)
				{
					min_line = n.getLine(); min_pos = n.getPos();
				}
				else if(n.getLine()==min_line)
				{
					if(n.getPos()<min_pos)
					{	min_pos = n.getPos();}
				}
			}
			node1.setLine(min_line); node1.setPos(min_pos);
		}
		number --;
		nodeList.add(node1);

		return nodeList;
	}

	/**
	 * Starts a type-field list from one PTypeField, skipping a null element.
	 */
	ArrayList new75()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list0 = (ArrayList) pop();
		LinkedList list1 = new LinkedList();
		number ++;
		PTypeField node1 = (PTypeField) list0.get(0);
	if(node1 != null)
	{
			list1.add(node1);
	}
		number --;
		nodeList.add(list1);

		return nodeList;
	}

	/**
	 * Appends the type field at index 2 to a copy of the list at index 0; the separator at 1 is
	 * dropped.
	 */
	ArrayList new76()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		LinkedList list3 = new LinkedList();
		number ++;
		LinkedList list4 = (LinkedList) list0.get(0);
		PTypeField node1 = (PTypeField) list2.get(0);
	if(list4 != null)
	{
			list3.addAll(list4);
	}
	if(node1 != null)
	{
			list3.add(node1);
	}
		number --;
		nodeList.add(list3);

		return nodeList;
	}

	/**
	 * Three symbols: the name at 0 and the type at 2 make an ATypeField placed at the name.
	 */
	ArrayList new77()
	{
				ArrayList nodeList = new ArrayList();
		int number = -1;

		ArrayList list2 = (ArrayList) pop();
		ArrayList list1 = (ArrayList) pop();
		ArrayList list0 = (ArrayList) pop();
		number ++;
		TId node1 = (TId) list0.get(0);
		PTypeCombination node2 = (PTypeCombination) list2.get(0);
		{PTypeField node3 = new ATypeField(node1, node2);
		if(number == 0)
		{
			node3.setLine(((Node) list0.get(0)).getLine());
			node3.setPos(((Node) list0.get(0)).getPos());
		}
		else
		{
			int min_line = this.last_line;
			int min_pos = this.last_pos;
			if(node1.getLine()<min_line)
			{min_line = node1.getLine(); min_pos = node1.getPos();}
		else if(node1.getLine()==min_line)
		{
			if(node1.getPos()<min_pos)
			{	min_pos = node1.getPos();}
		}
			if(node2.getLine()<min_line)
			{min_line = node2.getLine(); min_pos = node2.getPos();}
		else if(node2.getLine()==min_line)
		{
			if(node2.getPos()<min_pos)
			{	min_pos = node2.getPos();}
		}
			node3.setLine(min_line); node3.setPos(min_pos);
		}
			nodeList.add(node3);
		}

		return nodeList;
	}

}
