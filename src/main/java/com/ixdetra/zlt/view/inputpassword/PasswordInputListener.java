package com.ixdetra.zlt.view.inputpassword;

/**
 * Callbacks of the pay-password pad (PasswordView).
 */
public interface PasswordInputListener {

    /**
     * The close mark at the top was tapped.
     */
    void onClose();

    /**
     * The cancel key of the keypad was tapped.
     */
    void onCancel();

    /**
     * "Forgot password" was tapped.
     */
    void onForgetPassword();

    /**
     * The sixth digit was entered; the password is in PasswordView.getStrPassword().
     */
    void onInputFinish();
}
