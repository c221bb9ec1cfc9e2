// Stand-in for the OAID (MSA) SDK's identifier supplier (the real SDK cannot be had here).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
