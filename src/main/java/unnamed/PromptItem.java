/*
 * Immutable row model for SectionAdapter; a header row shows only category and a prompt row only
 * prompt.
 */
package unnamed;

/** A row of the prompt gallery: type 0 is a category header, type 1 a prompt. */
public class PromptItem {
    public final int type;
    public final String category;
    public final String prompt;

    public PromptItem(int type, String category, String prompt) {
        this.type = type;
        this.category = category;
        this.prompt = prompt;
    }
}
