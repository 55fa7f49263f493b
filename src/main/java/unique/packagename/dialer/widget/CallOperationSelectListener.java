package unique.packagename.dialer.widget;

/**
 * See {@link CallOperationsLayout#setCallOperationSelectListener(CallOperationSelectListener)}
 * 
 */
public interface CallOperationSelectListener
{
}
