/*
 * Holds a success flag, a DataBody payload that declares no fields, and an exception message, all
 * as private fields.
 */
package com.belsatra.igolf.Bean;

public class RankingBean {
   private boolean success;

   public class DataBody {
   }

   private DataBody object;

   private String exception;
}
