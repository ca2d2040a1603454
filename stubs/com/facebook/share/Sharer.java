package com.facebook.share;

/** Stand-in for Facebook's sharer: the result of a share. */
public interface Sharer
{
  /**
   * Empty here; Facebook's result gives the post ID through getPostId().
   */
  class Result
  {
  }
}
