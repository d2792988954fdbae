package app.client;

/**
 * The photo side's account reply: status and message, and the account (id, name, diamonds).
 */
public class UserInfo {
    /**
     * Gson fills these by field name, so each must match the reply's key.
     */
    public int status_code;
    public String message;
    public int id;
    public String client_id;
    public String name;
    public int diamonds_num;
}
