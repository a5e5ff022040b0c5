/*
 * Collects the bytes of a download in a ByteWriter and, once the download task reports Finished,
 * turns them into a response for the listener; it also offers static stream-copy and MD5 helpers.
 * onStateChanged ignores Started, reports failure for Canceled, Error and Stopped, and on Finished
 * passes the buffer through CryptoUtils.decode and a ResponseDecoder keyed by requestId, then
 * wraps the result in an IPR. requestId and listener must be set before the task ends. The stream
 * helpers rethrow checked exceptions unchecked through sneakyThrow.
 */
package com.belsanex.cn.ganga.net;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.download.Codec;
import com.belsanex.cn.ganga.download.DownloadListener;
import com.belsanex.cn.ganga.download.TaskState;
import com.belsanex.cn.ganga.protocol.Message;
import com.belsanex.cn.ganga.protocol.Request;
import com.belsanex.cn.ganga.protocol.ResponseData;
import com.belsanex.cn.ganga.protocol.ResponseDecoder;
import com.belsanex.cn.ganga.utils.ByteWriter;
import com.belsanex.cn.ganga.utils.CryptoUtils;
import com.belsanex.cn.ganga.utils.Logger;
import com.belsanex.cn.ganga.utils.ProgressCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public final class DataRequest implements DownloadListener {
  public int requestId;
  public IHttpListener listener;
  public Codec codec = new Codec();
  public ByteWriter buffer = new ByteWriter();

  /**
   * Hashes the string's bytes in the platform default charset and returns 32 uppercase hex
   * characters, or null when hashing throws, for example on a null msg.
   */
  public static String md5Hex(String msg) {
    char [] hexDigits = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
    try {
      byte[] bytes = msg.getBytes();
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(bytes);
      byte[] digest = md5.digest();
      int len = digest.length;
      char [] str = new char[len * 2];
      int k = 0;
      for (int i = 0; i < len; i++) {
        byte byte0 = digest[i];
        // The shift promotes the signed byte to int, and the mask keeps only the high nibble, so
        // byte -1 (0xFF) gives index 15, 'F', for both digits.
        str[k++] = hexDigits[byte0 >>> 4 & 0xf];
        str[k++] = hexDigits[byte0 & 0xf];
      }
      return new String(str);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public final void onStateChanged(TaskState state) {
    // States other than the four handled below produce no callback at all.
    if (state != TaskState.Started) {
      if (state == TaskState.Canceled ||
        state == TaskState.Error ||
        state == TaskState.Stopped) {
        listener.response(false, null, "");
      } else if (state == TaskState.Finished) {
          try {
            byte[] data = buffer.getBytes();

            // The whole body is decoded at once, so nothing can be parsed until the download has
            // finished.
            final byte[] frame = CryptoUtils.decode(data, 7);
            ResponseDecoder decoder = new ResponseDecoder();
            Request request = new Request(requestId);
            // The same requestId keys the registration and the lookup at 70; if they differ,
            // responseData is null and failure is reported.
            decoder.register(requestId, request);
            Message msg = decoder.decode(frame);
            if (msg != null) {
              ResponseData responseData = (ResponseData) msg.get(requestId);
              if ((responseData != null) && (responseData.result != null)) {
                IPR ipr = new IPR(responseData.result.getValue());
                listener.response(true, ipr, "");
                return;
              }
            }
          }
          catch (Throwable t) {
            t.printStackTrace();
            Logger.error("ga", t.toString());
          }
        // Reached when decoding threw or gave no message, no data or no result; all of these
        // become one failure response.
        listener.response(false, null, "");
      }
    }
  }

  /**
   * An expectedLength of 0 copies nothing, a negative one copies until end of stream, and a
   * positive one copies exactly that many bytes and fails if the stream ends first. The buffer
   * shrinks to fit a small length: 100 with bufferSize 4096 allocates 100 bytes. progressCallback
   * receives each chunk's byte count.
   */
  public static void copyStream(InputStream in, long expectedLength, OutputStream out, int bufferSize, ProgressCallback progressCallback)
  {
    try
    {
      if (expectedLength == 0L) return;
      if (bufferSize <= 0) bufferSize = 4096;
      if ((expectedLength > 0L) && (expectedLength < bufferSize)) bufferSize = (int)expectedLength;

      byte[] buffer = new byte[bufferSize];
      if (expectedLength < 0L)
      {
        int read = -1;
        while ((read = in.read(buffer, 0, bufferSize)) >= 0) {
          if (read > 0) {
            out.write(buffer, 0, read);
            if (progressCallback != null)
              progressCallback.onProgress(read);
          }
        }
      }
      else {
        long left = expectedLength;
        while (left > 0L)
        {
          // Never asks for more than the bytes still owed, so the stream is not read past
          // expectedLength.
          int toRead = Math.min((int)left, bufferSize);

          int read = in.read(buffer, 0, toRead);
          if (read < 0)
            throw new IOException("unexpected end of stream");
          // A zero-length read leaves left unchanged and the loop tries again.
          if (read > 0) {
            out.write(buffer, 0, read);
            if (progressCallback != null) {
              progressCallback.onProgress(read);
            }
            left -= read;
          }
        }
      }
    }
    catch (Throwable t) {
      // Checked exceptions such as the IOException above leave undeclared.
      throw sneakyThrow(t);
    }
  }

  public static void copyStream(InputStream in, OutputStream out, int bufferSize, ProgressCallback progressCallback)
  {
    copyStream(in, -1L, out, bufferSize, progressCallback);
  }

  /**
   * A positive length fills an exact-size array, while a negative one gathers everything through
   * copyStream until end of stream.
   */
  public static byte[] readBytes(InputStream stream, int expectedLength, int bufferSize, ProgressCallback progressCallback)
  {
    try
    {
      if (expectedLength == 0) return new byte[0];

      if (expectedLength > 0)
      {
        byte[] bytes = new byte[expectedLength];
        int offset = 0;
        while (offset < expectedLength)
        {
          int read = stream.read(bytes, offset, expectedLength - offset);
          if (read < 0)
            throw new IOException("unpected end of stream");
          offset += read;
          if (progressCallback != null) progressCallback.onProgress(read);
        }
        return bytes;
      }

      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      try
      {
        copyStream(stream, -1L, buffer, bufferSize, progressCallback);
      }
      finally {
        buffer.close();
      }
      return buffer.toByteArray();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so the throw always happens here and no value is ever returned; callers
    // write throw sneakyThrow(t) only to satisfy the compiler.
    throw (T) thrown;
  }
}
