/*
 * Holds one response: an exception text, a success flag and a DataBody payload. That payload
 * carries a single boolean, is_live. Values stay as set, and is_live reads false until setIs_live
 * is called. DataBody is a non-static inner class, so creating it in code needs an enclosing
 * instance.
 */
package com.belsatra.igolf.Bean;

public class PcIsLoginBean {
    @Override
    public String toString() {
        return "PcIsLoginBean{" +
                "exception='" + exception + '\'' +
                ", success=" + success +
                ", object=" + object +
                '}';
    }

    private String exception;
    private boolean success;
    private DataBody object;

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBody getObject() {
        return object;
    }

    public void setObject(DataBody object) {
        this.object = object;
    }

    public class DataBody {

        @Override
        public String toString() {
            // Prints the single flag; when the outer toString appends object, this text is what
            // appears.
            return "DataBody{" +
                    "is_live=" + is_live +
                    '}';
        }

        private boolean is_live;

        /**
         * The getter is named is_live(), not isIs_live(). JavaBeans introspection therefore
         * reports it as a property named _live, while setIs_live maps to is_live, and tools that
         * pair accessors by property name will not link them.
         */
        public boolean is_live() {
            return is_live;
        }

        public void setIs_live(boolean is_live) {
            this.is_live = is_live;
        }
    }

}
