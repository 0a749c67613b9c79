/*
 * Exposes a platform Status to scripts; besides wrapping existing ones, the factory builds new OK
 * and ERROR results, which callers test with isError() and getMessage() on the wrapped object.
 */
package dw.system;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around a status: OK, or ERROR with a message.
 */
public class Status
    extends
    Adapter2<com.demandware.beehive.core.capi.common.Status, Status.Factory>
{
    private Status( Factory factory, com.demandware.beehive.core.capi.common.Status impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<Status, com.demandware.beehive.core.capi.common.Status>
    {
        @Override
        protected Status ctor( com.demandware.beehive.core.capi.common.Status impl )
        {
            return new Status( this, impl );
        }
        
        
        /**
         * The OK status carries a null message, so getMessage() is worth reading only after
         * isError() is true.
         */
        public Status createOKStatus()
        {
            return wrap( new com.demandware.beehive.core.capi.common.Status( com.demandware.beehive.core.capi.common.Status.OK, null ) );
        }
        
        
        /**
         * The message given here is what getMessage() on the wrapped status is expected to return
         * to the caller.
         */
        public Status createERRORStatus( String message )
        {
            return wrap( new com.demandware.beehive.core.capi.common.Status( com.demandware.beehive.core.capi.common.Status.ERROR, message ) );
        }
    }
}
