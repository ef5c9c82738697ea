/*
 * An immutable value for one lesson-list row: all fields are final and set once, so a changed row
 * needs a new LearningItem.
 */
package unnamed;

/** A row of the lesson list: type 0 is a category header (lesson -1), type 1 a lesson. */
public class LearningItem {
    public final int type;
    public final int lesson;
    public final int category;
    public final String title;

    public LearningItem(int type, int lesson, int category, String title) {
        this.type = type;
        this.lesson = lesson;
        this.category = category;
        this.title = title;
    }
}
