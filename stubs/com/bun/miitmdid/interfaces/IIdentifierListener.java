// Stand-in for the OAID (MSA) SDK's identifier listener (the real SDK cannot be had here).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
