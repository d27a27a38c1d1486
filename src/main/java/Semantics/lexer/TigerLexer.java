/*
 * Post-processes the generated lexer's tokens so the parser sees one token per comment and one per
 * string literal. While the lexer is in COMMENT or STRING state, filter stores the opening token,
 * swallows each following piece by setting the token to null, and accumulates text. When the
 * construct closes, it emits the stored token carrying the combined text and puts the lexer back
 * into NORMAL state.
 */
package Semantics.lexer;

import Syntax.lexer.Lexer;
import Syntax.node.TComment;
import Syntax.node.TCommentEnd;
import Syntax.node.TControlChar;
import Syntax.node.TEscapeChar;
import Syntax.node.TGraphChar;
import Syntax.node.TLineContinuer;
import Syntax.node.TSimpleChar;
import Syntax.node.TStr;
import Syntax.node.TStrEnd;

import java.io.PushbackReader;

public class TigerLexer extends Lexer
{
	/**
	 * Holds the opening string token until its end arrives; it is null when no string is in
	 * progress, and that null check is how the first token of a literal is detected.
	 */
	private TStr StringLiteral;
	private StringBuffer StringLiteralText;

	private TComment Comment;
	/**
	 * Nesting depth of the current comment; the comment is only emitted when the depth returns to
	 * zero.
	 */
	private int CommentLevel;
	private StringBuffer CommentText;

	public TigerLexer(PushbackReader in)
	{
		super(in);
	}

	protected void filter()
	{	
		if (state.equals(State.COMMENT))
		{
			// Modify Comment node's text promptly.
			if (Comment == null)
			{
				Comment = (TComment)this.token;
				// Comment text keeps the opening and closing delimiters, unlike string text, which
				// starts empty and keeps only the decoded characters.
				CommentText = new StringBuffer(Comment.getText());

				CommentLevel = 1;

				this.token = null;
			}
			else
			{
				CommentText.append(this.token.getText());
				if (this.token instanceof TComment)
				{
					CommentLevel++;
				}
				else if (this.token instanceof TCommentEnd)
				{
					CommentLevel--;
				}

				// Example: opener, nested opener, end, end takes the depth 1, 2, 1, 0, and only
				// the last end emits the merged comment.
				if (CommentLevel > 0)
				{
					this.token = null;
				}
				else
				{
					assert CommentLevel == 0;
					Comment.setText(CommentText.toString());

					this.token = Comment;
					state = State.NORMAL;

					Comment = null;
				}
			}
		}
		else if (state.equals(State.STRING))
		{
			if (StringLiteral == null)
			{
				StringLiteral = (TStr)this.token;
				StringLiteralText = new StringBuffer();
				this.token = null;
			}
			else if (this.token instanceof TEscapeChar)
			{
				// The second character selects the escape: n and t become newline and tab, and any
				// other character is taken literally.
				char current = this.token.getText().charAt(1);
				if (current == 'n') current = '\n';
				else if (current == 't') current = '\t';
				StringLiteralText.append(current);

				this.token = null;
			}
			else if (this.token instanceof TControlChar)
			{
				// The third character's code minus 64 gives the control code, so 'A' (65) yields
				// 1.
				StringLiteralText.append((char)(this.token.getText().charAt(2) - 64));

				this.token = null;
			}
			else if (this.token instanceof TGraphChar)
			{
				// The text after the first character is parsed as a decimal character code;
				// non-digits throw NumberFormatException.
				StringLiteralText.append((char)Integer.parseInt(this.token.getText().substring(1)));

				this.token = null;
			}
			else if (this.token instanceof TSimpleChar)
			{
				StringLiteralText.append(this.token.getText());

				this.token = null;
			}
			else if (this.token instanceof TLineContinuer)
			{
				// Now ignore.
				this.token = null;
			}
			else if (this.token instanceof TStrEnd)
			{
				// Any token kind not matched above falls through in STRING state and is passed on
				// unchanged.
				StringLiteral.setText(StringLiteralText.toString());
				this.token = StringLiteral;
				state = State.NORMAL;

				StringLiteral = null;
			}
		}
	}
}
