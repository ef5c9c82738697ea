/*
 * Filled field by field; answer must equal one option's text exactly to be marked correct.
 */
package unnamed;

import java.util.ArrayList;

/** A quiz question with its options in file order and the correct option's text. */
public class QuizQuestion {
    public String question;
    public ArrayList<String> options;
    public String answer;
}
