// Stand-in for com.aliyun.player.bean.InfoCode (AliPlayer): exactly the codes the app's
// exhaustive `when`s name (an extra constant would break them).
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown,
    LoopingStart,
    BufferedPosition,
    CurrentPosition,
    AutoPlayStart,
    CurrentDownloadSpeed,
    UtcTime,
    LocalCacheLoaded,
    SwitchToSoftwareVideoDecoder,
    AudioCodecNotSupport,
    AudioDecoderDeviceError,
    VideoCodecNotSupport,
    VideoDecoderDeviceError,
    VideoRenderInitError,
    DemuxerTraceID,
    NetworkRetry,
    CacheSuccess,
    CacheError,
    LowMemory,
    NetworkRetrySuccess,
    SubtitleSelectError,
    DirectComponentMSG,
    DemuxerSegmentOpenFailed,
    DegradeAsH265Adaptive,
    RTSServerMaybeDisconnect,
    RTSServerRecover
}
