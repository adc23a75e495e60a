/*
 * Immutable route made of an address, a proxy and a socket address, compared field by field, with
 * the socket addresses checked through a helper.
 */
package app.core;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ProxyRoute {
  public final Address address;
  public final Proxy proxy;
  public final InetSocketAddress socketAddress;

  public ProxyRoute(Address address, Proxy proxy, InetSocketAddress socketAddress) {
    if (socketAddress != null) {
      this.address = address;
      this.proxy = proxy;
      this.socketAddress = socketAddress;
    } else {
      // throw null raises a NullPointerException, so a route always has a socket address.
      throw null;
    }
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof ProxyRoute) {
      ProxyRoute route = (ProxyRoute) obj;
      return route.address.equals(this.address) && route.proxy.equals(this.proxy) && FileFactory.equalAddresses(route.socketAddress, this.socketAddress);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Computes ((address + 527) * 31 + proxy) * 31 + socket address hash.
    return ((((this.address.hashCode() + 527) * 31) + this.proxy.hashCode()) * 31) + this.socketAddress.hashCode();
  }

  @Override
  public final String toString() {
    return "Route{" + this.socketAddress + "}";
  }
}
