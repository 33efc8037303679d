/*
 * Status code and message pair, set at construction, with no setters.
 */
package ro.telnera.inventory.pojo;

public class NFCResponse {
    int status;
    String message;
    public NFCResponse(int Status, String Message) {
        this.status = Status;
        this.message = Message;
    }
    public int getStatus () {
        return this.status;
    }
    public String getMessage () { return this.message; }
}
