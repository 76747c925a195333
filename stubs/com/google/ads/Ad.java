// Stand-in for the outside ad SDK's (com.google.ads) ad: what its listener is told about.
package com.google.ads;

public interface Ad {
}
