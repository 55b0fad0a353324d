package sdk.network.api.params;

/** The request parameters under the network SDK's name; see {@link network.api.request.params.RequestParams}. */
public interface RequestParams extends network.api.request.params.RequestParams {
}
