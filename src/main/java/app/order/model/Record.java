package app.order.model;

import java.io.Serializable;

/** A call-back request to a pharmacist: the phone number, the consult type and the user. */
public class Record implements Serializable {
    public String message;
    public int total;
    public int code;
    public String title;
}
