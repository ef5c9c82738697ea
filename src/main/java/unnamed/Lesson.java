/*
 * A plain mutable holder with no constructor logic, so every field stays null until it is set.
 */
package unnamed;

import java.util.ArrayList;

/** One lesson of learning_content: HTML content, a practice prompt and its quiz. */
public class Lesson {
    public String title;
    public String content;
    public String prompt;
    public ArrayList<QuizQuestion> quiz;
}
