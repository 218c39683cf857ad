// Stand-in for the MSA OAID SDK's id listener (outside SDK, not on Maven Central).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
