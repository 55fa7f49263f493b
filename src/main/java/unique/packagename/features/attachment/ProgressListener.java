/*
 * Callback that receives a transfer's percentage keyed by its rid.
 */
package unique.packagename.features.attachment;

public interface ProgressListener {

	void onProgress(Long rid, int progress);
	
}
