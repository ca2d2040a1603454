package com.jalrorel.sdk;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Stand-in for the maker's SDK stream: a plain DataOutputStream. */
public class DataOutputStreamEx extends DataOutputStream
{
  public DataOutputStreamEx(OutputStream out)
  {
    super(out);
  }
}
