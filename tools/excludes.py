#!/usr/bin/env python3
"""Rewrites the pom's exclude list (between EXCLUDES-BEGIN/END) from a file of paths, one a line."""
import re, sys
paths = sorted({re.sub(r'^(src/main/java|stubs/java)/', '', l.strip()) for l in open(sys.argv[1]) if l.strip()})
pom = open('pom.xml').read()
body = ''.join('            <exclude>%s</exclude>\n' % p for p in paths)
pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
