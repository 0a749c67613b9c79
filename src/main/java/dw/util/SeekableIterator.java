/*
 * Exposes a Java iterator over query results to scripts; reading through __impl() consumes the
 * wrapped iterator, so the results can be walked only once.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

import java.util.Iterator;

/**
 * Script adapter around the iterator over query results.
 */
public class SeekableIterator
    extends
    Adapter2<Iterator<?>, SeekableIterator.Factory>
{
    private SeekableIterator( Factory factory, Iterator<?> impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<SeekableIterator, Iterator<?>>
    {
        @Override
        protected SeekableIterator ctor( Iterator<?> impl )
        {
            return new SeekableIterator( this, impl );
        }
        
        
        /**
         * Adds nothing to wrap: it returns the adapter that wrap builds around the given iterator.
         */
        public SeekableIterator ctorPI( Iterator<?> iterator )
        {
            return wrap( iterator );
        }
    }
}
