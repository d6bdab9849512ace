// Stand-in for com.aliyun.common.AlivcBase (Alibaba Cloud player SDK): holds the environment manager.
package com.aliyun.common;

import com.aliyun.aio.aio_env.AlivcEnv;

public class AlivcBase {
    private static final AlivcEnv ENVIRONMENT = new AlivcEnv();

    public static AlivcEnv getEnvironmentManager() {
        return ENVIRONMENT;
    }
}
