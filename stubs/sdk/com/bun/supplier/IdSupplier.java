// Stand-in for the MSA OAID SDK's id supplier (outside SDK, not on Maven Central).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
