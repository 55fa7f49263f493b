/*
 * Lifecycle and subsystems of one SIP account. It covers listener registration, connect, register,
 * disconnect and enabling, each of which can throw SipTransportException. It also has getters for
 * the call, presence, message, conference, media and other handlers. MessageForwarder depends on
 * getMessageHandler returning an AbstractSipHandler.
 */
package com.jalvatra.sip;

import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.features.avatar.AvatarManager;
import unique.packagename.sip.LockManager;
import unique.packagename.sip.MediaHandler;
import unique.packagename.sip.SipServersManager;

public interface SipAccount
{
    public void addListener(SipAccountListener listener);
    public void removeListener(SipAccountListener listener);
    /**
     * Transport failures come as SipTransportException, which only carries a wrapped cause.
     */
    public void connect() throws SipTransportException;
    public void setEnabled(boolean isEnabled) throws SipTransportException;
    public boolean isConnected();
    public void disconnect() throws SipTransportException;
    public void register() throws SipTransportException;

    /**
     * Supplies the CallControl used for id-based transfer and hold.
     */
    public CallControl getTransferControl();
    public ContactList getContactList();

    public SipCallHandler getCallHandler();
    public SipServersManager getSettings();
    public SipPresenceHandler getPresenceHandler();
    public MessageHandler getMessageHandler();
    public ConferenceHandler getConferenceHandler();
    public AudioRouting getChatHandler();
    public MediaHandler getMediaHandler();
    public LockManager getLockManager();
    public AvatarManager getFeatureManager();
    public AttachmentManager getAttachmentManager();

    public boolean isBusy();
    public boolean isReady();
    public void setMuted(boolean muted);
    public boolean isActive();
    public void dispose();
    public void reset();
}
