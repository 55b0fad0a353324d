/*
 * Static helpers that build a Thrift binary protocol over a transport, optionally wrapped in
 * TMultiplexedProtocol so each call carries the given service name for a multiplexing server.
 */
package com.zaltavan.thrift;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.transport.TTransport;

public final class ThriftProtocols {
	public static TBinaryProtocol binaryProtocol(TTransport transport) {
		return new TBinaryProtocol(transport);
	}

	public static TMultiplexedProtocol multiplexedProtocol(TTransport transport, String serviceName) {
		return new TMultiplexedProtocol(new TBinaryProtocol(transport), serviceName);
	}
}
