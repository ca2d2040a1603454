package com.jalrorel.sdk;

import java.io.DataInputStream;
import java.io.InputStream;

/** Stand-in for the maker's SDK stream: a plain DataInputStream. */
public class DataInputStreamEx extends DataInputStream
{
  public DataInputStreamEx(InputStream in)
  {
    super(in);
  }
}
