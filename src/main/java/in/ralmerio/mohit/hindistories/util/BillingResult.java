/*
 * Pairs an in-app billing response code with a readable message built from IabHelper's description
 * of that code. Code 0 is success and any other code is failure.
 */
package in.ralmerio.mohit.hindistories.util;

public class BillingResult {
    int code;
    String message;

    public BillingResult(int code, String message) {
        this.code = code;
        // A null or blank message becomes the code's description alone. Any other message keeps
        // its text and gets the description appended in parentheses.
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(code);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(code) + ")";
        }
    }

    public String getMessage() {
        return message;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
