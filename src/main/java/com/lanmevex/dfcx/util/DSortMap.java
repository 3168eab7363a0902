/*
 * Keeps keys and values in two parallel Vectors at the same indexes, with keys in ascending
 * String.compareTo order so search can binary-search them; every insert and remove changes both
 * Vectors together.
 */
package com.lanmevex.dfcx.util;

import java.util.Vector;

/**
 * String keys to values, kept sorted by key and also reached by index.
 */
public class DSortMap
{
   Vector keys = new Vector();
   Vector values = new Vector();

   /** Index of key, or -(insertion point)-1 when absent. */
   int search(String key)
   {
      int lo = 0, hi = keys.size()-1;
      while(lo<=hi)
      {
         // The unsigned shift keeps the midpoint non-negative even if lo+hi overflows int.
         int mid = (lo+hi)>>>1;
         int c = ((String)keys.elementAt(mid)).compareTo(key);
         if(c<0)
            lo = mid+1;
         else if(c>0)
            hi = mid-1;
         else
            return mid;
      }
      // Encodes the insertion point so any missing key gives a negative result; e.g. with keys [a,
      // c], "b" ends with lo=1 and returns -2, which set turns back into index 1.
      return -lo-1;
   }

   public void set(String key, Object value)
   {
      int i = search(key);
      if(i>=0)
         values.setElementAt(value,i);
      else
      {
         keys.insertElementAt(key,-i-1);
         values.insertElementAt(value,-i-1);
      }
   }

   /**
    * Replaces a value by index without touching its key, so the key order stays valid.
    */
   public void set(int index, Object value)
   {
      values.setElementAt(value,index);
   }

   public Object get(String key)
   {
      int i = search(key);
      return i>=0 ? values.elementAt(i) : null;
   }

   public int find(String key)
   {
      int i = search(key);
      return i>=0 ? i : -1;
   }

   public Object value(int index)
   {
      return values.elementAt(index);
   }

   public String key(int index)
   {
      return (String)keys.elementAt(index);
   }

   public void remove(String key)
   {
      int i = find(key);
      if(i!=-1)
         remove(i);
   }

   public void remove(int index)
   {
      keys.removeElementAt(index);
      values.removeElementAt(index);
   }

   public void removeAllElements()
   {
      keys.removeAllElements();
      values.removeAllElements();
   }

   public int size()
   {
      return keys.size();
   }

   public Vector getKeys()
   {
      // A copy, so adding to or reordering the result cannot unsort the map's keys.
      return (Vector)keys.clone();
   }
}
