// Stand-in for com.aliyun.aio.aio_env.AlivcEnv (Alibaba Cloud player SDK): the global service
// environment (region) setting.
package com.aliyun.aio.aio_env;

public class AlivcEnv {
    public enum GlobalEnv { ENV_SEA }

    private GlobalEnv globalEnvironment;

    public void setGlobalEnvironment(GlobalEnv env) {
        globalEnvironment = env;
    }

    public GlobalEnv getGlobalEnvironment() {
        return globalEnvironment;
    }
}
