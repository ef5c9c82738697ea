/*
 * Passes its arguments on in the superclass's order with the flag false, so all behavior is
 * SendCallbackWithText's.
 */
package unnamed;

/** Answer to a resent message; handled like a first send of the same user input. */
public class ResendCallback extends SendCallbackWithText {

    public ResendCallback(ChatViewModel vm, int kind, String userInput) {
        super(vm, userInput, kind, false);
    }
}
