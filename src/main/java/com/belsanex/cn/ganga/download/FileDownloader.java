/*
 * Downloads an HTTP response body into a destination file through a sibling part file, which is
 * renamed into place when the copy finishes, and can resume from a saved meta file. prepareRequest
 * must run before handleResponse: it fixes the part and meta paths and, when an existing part file
 * matches stored ResumeInfo, adds If-Range and Range headers. handleResponse then branches on the
 * status: 206 appends after checking lengths, ETag and digest against ResumeInfo, while 200 starts
 * over and may save new metadata. The body is copied through optional gzip or deflate decoding,
 * and ResumeInfo reads this instance's metaFile.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.net.DataRequest;
import com.belsanex.cn.ganga.utils.ByteWriter;
import com.belsanex.cn.ganga.utils.CryptoUtils;
import com.belsanex.cn.ganga.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class FileDownloader extends AbstractResponseCallback {
    /**
     * Written as the first string of every meta file; loadMetadata rejects any meta file whose
     * first string differs.
     */
    static final String FILE_MAGIC = Utils.decodeString(new byte[]{});
    /**
     * When true, an encoded body is decoded before it is written; when false, a 200 response can
     * still be made resumable even if it is encoded.
     */
    private boolean decodeContent;
    private String partSuffix;
    private File partFile;
    private String metaSuffix;
    /**
     * Package-private so that ResumeInfo.loadMetadata can read this path.
     */
    File metaFile;
    private boolean resumeEnabled;
    /**
     * True only when prepareRequest accepted stored metadata and sent range headers;
     * handleResponse uses it to choose between appending and starting over.
     */
    private boolean resumed;
    private ResumeInfo resumeInfo;
    private String url;
    private File destinationFile;
    /**
     * Count of bytes already on disk before the copy starts: the length of the part file or
     * destination file when appending, 0 on a fresh download.
     */
    long downloadedLength;

    public FileDownloader(File file) {
        this.destinationFile = file;
    }

    @Override
    public final void prepareRequest(HttpURLConnection connection, RequestParams params, URL url) {
        try {
            this.url = url.toString();
            // Each option falls back when it is absent: decode on, part suffix ".tmp", resume off,
            // meta suffix ".meta". For a destination /d/a.bin this gives /d/a.bin.tmp and
            // /d/a.bin.meta.
            this.decodeContent = (Boolean)params.getOrDefault(RequestParams.KEY_DECODE_CONTENT, true);
            this.partSuffix = (String)params.getOrDefault(RequestParams.KEY_FILE_SUFFIX, ".tmp");
            this.partFile = new File(this.destinationFile.getAbsolutePath() + this.partSuffix);
            this.resumeEnabled = (Boolean)params.getOrDefault(RequestParams.KEY_ALLOW_RESUME, false);
            this.metaSuffix = (String)params.getOrDefault(RequestParams.KEY_META_SUFFIX, ".meta");
            this.metaFile = new File(this.destinationFile.getAbsoluteFile() + this.metaSuffix);
            if(this.partFile.exists()) {
                // A directory or other non-regular file at the part path stops the request.
                if(!this.partFile.isFile()) {
                    throw new IOException("");
                }
                this.downloadedLength = this.partFile.length();
                // An empty part file is checked against metadata even when resume is off; if
                // accepted, the range then starts at byte 0.
                if(this.downloadedLength == 0L || this.resumeEnabled) {
                    this.resumeInfo = new ResumeInfo(this);
                    // Resume is refused when the meta file cannot be read, was saved for another
                    // URL, or holds neither ETag nor Last-Modified, because If-Range needs one of
                    // them as a validator.
                    if(!this.resumeInfo.loadMetadata() || !this.resumeInfo.url.equals(url.toString()) || !this.resumeInfo.hasEtag && !this.resumeInfo.hasLastModified) {
                        this.resumeInfo = null;
                    }else {
                        this.resumed = true;
                        // ETag is preferred over Last-Modified as the If-Range value. With a
                        // 1000-byte part file the Range value is the prefix followed by "1000-",
                        // an open range from offset 1000 to the end.
                        connection.setRequestProperty(IF_RANGE_HEADER, this.resumeInfo.hasEtag ? this.resumeInfo.etag : this.resumeInfo.lastModified);
                        connection.setRequestProperty(RANGE_HEADER, RANGE_PREFIX + this.downloadedLength + "-");
                    }
                }
                // A part file that will not be resumed is removed so that no old bytes are kept.
                if(!this.resumed) {
                    this.partFile.delete();
                }
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions unchanged, because this override cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * True when the header is missing or is not exactly one of the three compression names; the
     * match is case-sensitive, unlike the lowercased match used when picking a decoder.
     */
    private static boolean isUnknownEncoding(String contentEncoding) {
        return contentEncoding == null || !contentEncoding.equals(ENCODING_GZIP) && !contentEncoding.equals(ENCODING_DEFLATE) && !contentEncoding.equals(ENCODING_COMPRESS);
    }

    /**
     * Returns the total after the slash, for example 1234 from "bytes 0-99/1234". It returns -1
     * for null, another unit, no slash, a slash at the end, or a value that is not a number such
     * as "*".
     */
    private static long parseTotalLength(String contentRange) {
        long result = -1L;
        if(contentRange != null) {
            contentRange = contentRange.trim().toLowerCase(Locale.ENGLISH);
            if(contentRange.startsWith(CONTENT_RANGE_UNIT)) {
                int p = contentRange.indexOf("/");
                if(p >= 0 && p != contentRange.length() - 1) {
                    String s = contentRange.substring(p + 1).trim();
                    if(s.length() != 0) {
                        try {
                            result = Long.parseLong(s);
                        }catch (Exception exception) {

                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final void handleResponse(HttpURLConnection connection) {
        InputStream source = null;
        FileOutputStream fos = null;
        // Set to false only for a 206 reply to a request that was not resumed; in that case bytes
        // go straight onto the destination and no rename follows.
        boolean writesPartFile = true;
        try {
            int responseCode = connection.getResponseCode();
            String contentEncoding = connection.getContentEncoding();
            // HttpURLConnection reports -1 here when the length is unknown.
            long contentLength = connection.getContentLength();
            String etag = connection.getHeaderField(ETAG_HEADER);
            String digest = connection.getHeaderField(CONTENT_DIGEST_HEADER);
            String lastModified = connection.getHeaderField(LAST_MODIFIED_HEADER);
            if(responseCode == 206) {
                if(resumed) {
                    boolean sameFile = true;
                    String contentRange = connection.getHeaderField(CONTENT_RANGE_HEADER);
                    long totalLength = parseTotalLength(contentRange);
                    // Appending is allowed only when the body is not compressed, its length is
                    // known and fits in what is left, and the total from Content-Range equals the
                    // stored total. Example: stored total 1000 and a 400-byte part file allow at
                    // most 600 body bytes, with a reported total of 1000.
                    if(isUnknownEncoding(contentEncoding) && contentLength >= 0L && contentLength <= resumeInfo.totalLength - this.partFile.length() && totalLength == resumeInfo.totalLength) {
                        // ETag and digest are compared only when both the response and the stored
                        // data have one; a missing header counts as a match.
                        if(etag != null && this.resumeInfo.hasEtag && !etag.equals(this.resumeInfo.etag) || digest != null && this.resumeInfo.hasDigest && !digest.equals(this.resumeInfo.digest)) {
                            sameFile = false;
                        }else {
                            sameFile = true;
                        }
                    }else {
                        sameFile = false;
                    }
                    if(!sameFile) {
                        // Both files are removed before failing, so the next attempt starts from
                        // scratch.
                        this.metaFile.delete();
                        this.partFile.delete();
                        throw new IOException("");
                    }
                    fos = new FileOutputStream(this.partFile, true);
                    this.downloadedLength = this.partFile.length();
                }else {
                    // A 206 reply without a resume request appends to the existing destination,
                    // which must already be a regular file.
                    if(!this.destinationFile.exists() || !this.destinationFile.isFile()) {
                        throw new IOException("");
                    }
                    fos = new FileOutputStream(this.destinationFile, true);
                    this.downloadedLength = this.destinationFile.length();
                    writesPartFile = false;
                }
            }else if(responseCode == 200) {
                // A full 200 reply after a range request means the server sent the whole body
                // again, for example because the If-Range validator no longer matched, so the old
                // part and meta files are dropped.
                if (resumed) {
                    resumed = false;
                    resumeInfo = null;
                    this.partFile.delete();
                    this.metaFile.delete();
                }
                // Metadata is saved only when resume is on, the bytes written will be the bytes
                // received (no known encoding, or decoding off), the length is positive and a
                // validator exists, because prepareRequest needs all of these to resume later.
                if(resumeEnabled && (isUnknownEncoding(contentEncoding) || !decodeContent) && contentLength > 0L && (lastModified != null && lastModified.length() > 0 || etag != null && etag.length() > 0)) {
                    resumeInfo = new ResumeInfo(this);
                    resumeInfo.url = this.url;
                    resumeInfo.hasDigest = digest != null && digest.length() > 0;
                    resumeInfo.digest = digest;
                    resumeInfo.hasLastModified = lastModified != null && lastModified.length() > 0;
                    resumeInfo.lastModified = lastModified;
                    resumeInfo.hasEtag = etag != null && etag.length() > 0;
                    resumeInfo.etag = etag;
                    resumeInfo.totalLength = contentLength;
                    try {
                        // Field order here must match the read order in ResumeInfo.loadMetadata.
                        // Each optional value has a flag and then a string, with an empty string
                        // when the flag is 0, so the layout never changes.
                        ByteWriter meta = new ByteWriter();
                        meta.writeString(FILE_MAGIC, 1);
                        meta.writeString(resumeInfo.url, 2);
                        meta.writeLong(resumeInfo.totalLength);
                        meta.writeFlag(resumeInfo.hasDigest ? 1 : 0);
                        meta.writeString(resumeInfo.hasDigest ? resumeInfo.digest : "", 2);
                        meta.writeFlag(resumeInfo.hasLastModified ? 1 : 0);
                        meta.writeString(resumeInfo.hasLastModified ? resumeInfo.lastModified : "", 2);
                        meta.writeFlag(resumeInfo.hasEtag ? 1 : 0);
                        meta.writeString(resumeInfo.hasEtag ? resumeInfo.etag : "", 2);
                        CryptoUtils.writeFileBytes(meta.toByteArray(), this.metaFile);
                    }catch (Exception exception) {
                        // A failed write is not fatal; removing the meta file keeps a partial one
                        // from being read back later.
                        this.metaFile.delete();
                    }
                }
                // A non-append stream empties any existing part file.
                fos = new FileOutputStream(this.partFile);
                this.downloadedLength = 0L;
            }
            InputStream input = connection.getInputStream();
            InputStream stream = null;
            // The connection may already hand back a decoding stream; checking its type and class
            // name keeps the body from being decoded twice.
            boolean isEncoded = input instanceof GZIPInputStream || input.getClass().getName().equals(INFLATER_CLASS_NAME);
            if(isEncoded) {
                stream = input;
            }else if(contentEncoding != null && decodeContent) {
                String encoding = contentEncoding.trim().toLowerCase(Locale.ENGLISH);
                if(encoding.equals(ENCODING_GZIP)) {
                    stream = new GZIPInputStream(input);
                }else if(encoding.equals(ENCODING_DEFLATE)) {
                    try {
                        // The deflate decoder is built by reflection from the class name constant,
                        // using its single-stream constructor.
                        Class<InputStream> clz = (Class<InputStream>) Class.forName(INFLATER_CLASS_NAME);
                        Constructor<InputStream> ctr = clz.getConstructor(new Class[] {InputStream.class});
                        stream = ctr.newInstance(new Object[] {input});
                    }catch (Exception ex) {
                        throw new IOException("");
                    }
                }else {
                    if(encoding.equals(ENCODING_COMPRESS)) {
                        throw new IOException("");
                    }
                }
            }
            // A known length with no decoder uses the length-bounded copy with a progress
            // callback; any other case copies until the end of the stream. Both copies use a
            // 4096-byte buffer.
            if(contentLength >= 0L && stream == null) {
                DataRequest.copyStream(input, contentLength, fos, 4096, new ProgressStreamCallback(this));
            }else {
                // Assigning source lets the finally block close the stream that was read.
                source = stream != null ? stream : input;
                DataRequest.copyStream(source, fos, 4096, new StreamCallback(this));
            }
            // Closing before the rename flushes the data and releases the file; setting fos to
            // null stops the finally block from closing it a second time.
            fos.close();
            fos = null;
            if(writesPartFile) {
                // Any existing destination is deleted first so the part file can take its name.
                destinationFile.delete();
                partFile.renameTo(destinationFile);
            }
            // A finished download needs no resume data, so the meta file is removed.
            metaFile.delete();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        } finally {
            // Streams are closed on the failure paths as well, and close errors are ignored so the
            // original exception is the one thrown.
            if(fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {

                }
            }
            if(source != null) {
                try {
                    source.close();
                } catch (Exception exception1) {

                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable passes through unchanged and the method never
        // returns normally.
        throw (T) thrown;
    }
}
