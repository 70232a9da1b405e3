// Replacement for the maker's view library, which is served nowhere: the signing certificates
// the app may be signed with, by the SHA-1 digest of each.
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    // The maker's certificate digest is not known to this replacement; an empty digest matches no
    // certificate, so the check refuses.
    rensalia("");

    private final String mSha1;

    SignEnum(String sha1) {
        mSha1 = sha1;
    }

    public String getSha1() {
        return mSha1;
    }
}
