/*
 * Holds a status code and message set at construction; it offers getters only, though the fields
 * are package-private.
 */
package ro.telnera.inventory.data.model.pojo;

public class NFCResponse {

int status;
String message;

public NFCResponse(int Status, String Message){
    this.status=Status;
    this.message=Message;
}

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
