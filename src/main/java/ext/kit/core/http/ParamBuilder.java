package ext.kit.core.http;

import sdk.network.api.params.RequestParams;

/** The request parameters under the kit's name; see {@link network.api.request.params.RequestParams}. */
public interface ParamBuilder extends RequestParams {
}
