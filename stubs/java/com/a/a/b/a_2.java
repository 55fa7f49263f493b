package com.a.a.b;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.Executor;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): DefaultConfigurationFactory,
 * handing on to the served UIL 1.9.5.
 */
public final class a_2 {
    /** createExecutor(threadPoolSize, threadPriority, tasksProcessingType) */
    public static Executor a(int threadPoolSize, int threadPriority, QueueProcessingType type) {
        return DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, type);
    }
}
