/*
 * Read-only view of one call's identity, state, media and security flags, plus a single setter for
 * its audio quality sink; call managers and executors pass calls around by this type.
 */
package com.jalvatra.sip;

import com.jalvatra.media.audio.quality.QualitySink;

public interface SipCall {

    int getId();

    void setAudioSink(QualitySink audioSink);

    int getState();

    int getCallType();

    boolean isIncoming();

    boolean isActive();

    boolean isHeld();

    long getDuration();

    boolean isMuted();

    boolean isEstablished();

    String describe();

    SipUri getUri2();

    boolean isVideo();

    boolean isVideoEnabled();

    boolean isLocal();

    boolean isRinging();

    boolean isVideoActive();

    boolean isTransferring();

    int getQuality();

    boolean isSecure();

}
