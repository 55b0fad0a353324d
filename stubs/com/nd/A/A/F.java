// Stand-in for the NetDragon request SDK (com.nd.A.A, minified names kept), which can't be had here: its server
// can't be reached, so each request ends, on the main thread, in the manager's error listener.
package com.nd.A.A;

/** The answer holder of a request: the bytes the server sent back. */
public class F {
    private byte[] data;

    public byte[] B() {
        return data;
    }

    public void A(byte[] data) {
        this.data = data;
    }
}
