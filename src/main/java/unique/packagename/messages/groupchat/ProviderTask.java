/*
 * Ties a request task to its GroupChatProvider so that replies reach that provider's callback, and
 * sends every empty reply to onEmptyResponse.
 */
package unique.packagename.messages.groupchat;

abstract class ProviderTask extends GroupRequestTask {

	final GroupChatProvider provider;
 
    ProviderTask(GroupChatProvider provider) {   	
    	this.provider = provider;
    } 

	@Override
	final void handleEmpty() {
    	provider.callback.onEmptyResponse();
    }
}
