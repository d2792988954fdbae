#!/usr/bin/env python3
"""Jetifies class files in place: rewrites android.support names to their androidx names in the
constant pool (SmartRefreshLayout 2.0.5's aars are built against the support library and rely on
the Android Gradle plugin's jetifier). Usage: jetify.py <classes dir> [<sub dir> ...]"""
import os
import struct
import sys

MAP = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
    ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
]


def remap(text):
    for old, new in MAP:
        text = text.replace(old, new)
    return text


def jetify(path):
    data = open(path, "rb").read()
    if b"android/support/" not in data:
        return False
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    pos = 10
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            raw = data[pos + 3:pos + 3 + length]
            new = raw
            if b"android/support/" in raw:
                new = remap(raw.decode("utf-8")).encode("utf-8")
            out += bytes([1]) + struct.pack(">H", len(new)) + new
            pos += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[pos:pos + size]
            pos += size
            if tag in (5, 6):
                i += 1
        i += 1
    out += data[pos:]
    open(path, "wb").write(out)
    return True


if __name__ == "__main__":
    root = sys.argv[1]
    subs = sys.argv[2:] or [""]
    n = 0
    for sub in subs:
        for dirpath, _, files in os.walk(os.path.join(root, sub)):
            for name in files:
                if name.endswith(".class") and jetify(os.path.join(dirpath, name)):
                    n += 1
    print("jetified %d classes" % n)
