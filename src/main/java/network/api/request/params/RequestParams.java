package network.api.request.params;

/**
 * The parameters of a request to the shop API; {@code put} adds one to the request body, as
 * xUtils' addBodyParameter does.
 */
public interface RequestParams {

    void addBodyParameter(String name, String value);

    default void put(String name, String value) {
        addBodyParameter(name, value);
    }
}
