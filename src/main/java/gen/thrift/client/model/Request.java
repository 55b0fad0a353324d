package gen.thrift.client.model;

import app.order.model.Config;

/** The question list query under the client model's name: the same arguments as {@link Config}. */
public class Request extends Config {
}
