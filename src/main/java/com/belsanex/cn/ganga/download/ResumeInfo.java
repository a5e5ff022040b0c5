/*
 * Carries the resume data saved for one FileDownloader: URL, total length, and an optional digest,
 * Last-Modified and ETag, each with a presence flag. FileDownloader.handleResponse fills these
 * fields and writes them to the meta file, and loadMetadata reads them back from the owner's
 * metaFile in the same order.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.ByteReader;
import com.belsanex.cn.ganga.utils.CryptoUtils;

final class ResumeInfo {
    /**
     * Supplies the metaFile path that loadMetadata reads.
     */
    final FileDownloader owner;
    public String url;
    public long totalLength;
    public boolean hasDigest;
    public String digest;
    public boolean hasLastModified;
    public String lastModified;
    public boolean hasEtag;
    public String etag;

    ResumeInfo(FileDownloader owner) {
        this.owner = owner;
    }

    /**
     * Returns false if the file cannot be read, the reader reports a failure, or the first string
     * is not FILE_MAGIC. Fields may be partly set even then, so callers throw the instance away,
     * as prepareRequest does.
     */
    public final boolean loadMetadata() {
        boolean result = true;
        ByteReader r = null;
        try {
            byte buffer[] = CryptoUtils.readFileBytes(this.owner.metaFile);
            r = new ByteReader(buffer);
            String magic = r.readString(-1, 1);
            this.url = r.readString(-1, 2);
            this.totalLength = r.readLong();
            this.hasDigest = r.readFlag() == 1;
            this.digest = r.readString(-1, 2);
            this.hasLastModified = r.readFlag() == 1;
            this.lastModified = r.readString(-1, 2);
            this.hasEtag = r.readFlag() == 1;
            this.etag = r.readString(-1, 2);
            // The reader's failure flag is checked only after every read, so a short file still
            // runs all the reads and is judged at the end.
            if(r.failed || magic == null || !magic.equals(FileDownloader.FILE_MAGIC)) {
                result = false;
            }
        }catch (Exception exception) {
            result = false;
        }
        return result;
    }
}
