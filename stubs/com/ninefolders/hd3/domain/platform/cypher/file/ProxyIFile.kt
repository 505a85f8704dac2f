// Stand-in for the maker's core library (com.ninefolders.hd3.domain.platform.cypher.file): an IFile over a plain file.
package com.ninefolders.hd3.domain.platform.cypher.file

import java.io.File

class ProxyIFile(val file: File) : IFile(file.path)
