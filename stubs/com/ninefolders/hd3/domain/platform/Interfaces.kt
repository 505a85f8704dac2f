// Stand-in for the maker's core library (com.ninefolders.hd3.domain.platform): mail store and MIME writer interfaces the data layer implements.
package com.ninefolders.hd3.domain.platform

interface Store

interface IRfc822Output
