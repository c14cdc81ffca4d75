package com.melvenix.android.ui.agvoice;

/**
 * Posted on the bus when the voice meeting's membership changes. Types: 2 the members of the
 * channel just joined (accounts), 3 one member came, 4 one member left, 5 the app closes, 6 cancel
 * the auto-close alarm, 7 the auto-close alarm has fired.
 */
public class JoinEvent {

    private final int type;
    private final String[] accounts;

    public JoinEvent(int type) {
        this(type, new String[0]);
    }

    public JoinEvent(int type, String[] accounts) {
        this.type = type;
        this.accounts = accounts == null ? new String[0] : accounts;
    }

    public int getType() {
        return type;
    }

    public String[] getAccounts() {
        return accounts;
    }
}
