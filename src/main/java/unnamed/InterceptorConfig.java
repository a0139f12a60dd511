/*
 * Supplies a BaseConfig with one interceptor chain, built at construction from cache, URL and
 * header interceptors in that order; createInterceptors returns that same chain on every call.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class InterceptorConfig extends BaseConfig {
    public final InterceptorChain interceptors;

    public InterceptorConfig() {
        interceptors = ChainFactory.create(
                new CacheInterceptor(),
                new UrlInterceptor(),
                new HeaderInterceptor()
        );
    }

    /**
     * @return interceptor chain
     */
    @Override
    @NonNull
    public InterceptorChain createInterceptors() {
        return interceptors;
    }
}
