// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ICRLDownloader): the members this program calls.
package com.ninefolders.hd3.domain.manager

interface ICRLDownloader
