/*
 * Stand-in for Alibaba ACCS (com.taobao.accs), the connection Umeng push runs on, which no public
 * registry serves. Plain stand-in: the connection's settings are accepted and not used.
 */
package com.taobao.accs;

public class AccsClientConfig {

    public static class Builder {
        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public AccsClientConfig build() {
            return new AccsClientConfig();
        }
    }
}
