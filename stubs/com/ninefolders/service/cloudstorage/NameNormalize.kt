// Stand-in for the maker's core library (com.ninefolders.service.cloudstorage): compares file names in Unicode normal form.
package com.ninefolders.service.cloudstorage

import java.text.Normalizer

fun String.equalToNormalize(other: String?): Boolean =
    other != null && Normalizer.normalize(this, Normalizer.Form.NFC) == Normalizer.normalize(other, Normalizer.Form.NFC)
